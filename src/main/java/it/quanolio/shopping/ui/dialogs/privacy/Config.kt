package it.quanolio.shopping.ui.dialogs.privacy

/**
 * Used to define a common configuration
 * @property cancelable Defines if the dialog can be dismissed without an action. (Default: `true`)
 */
data class Config(
    val title: String, val message: String, val cancelable: Boolean = true
)
