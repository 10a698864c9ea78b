/*
 * Pairs a button label with an optional click callback, which is null by default.
 */
package it.quanolio.shopping.util.status

data class StatusButtonData(
    val text: String,
    val clickAction: (() -> Unit)? = null
)
