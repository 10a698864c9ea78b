/*
 * Models an action button's state: hidden, or shown with a text and either enabled or disabled.
 */
package it.quanolio.shopping.ui.rows.types.common

sealed class ActionButtonState {
    object Hidden : ActionButtonState()

    data class Enabled(val text: String) : ActionButtonState()

    data class Disabled(val text: String) : ActionButtonState()
}
