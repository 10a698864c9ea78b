package it.quanolio.shopping.domain.common.model

/**
 * The dialog button that was pressed.
 */
enum class DialogButtonType {
    Positive,
    Negative,
}
