/*
 * Pairs a button label with the callback run when it is tapped.
 */
package it.quanolio.shopping.ui.dialogs.privacy

data class Action(
        val title: String,
        val handler: () -> Unit
)
