package it.quanolio.shopping.domain.common.model

/**
 * Whether a dialog button is drawn, and with which text.
 */
sealed class DialogButtonConfig {
    data class Shown(val text: String) : DialogButtonConfig()

    object Hidden : DialogButtonConfig()
}
