package it.quanolio.shopping.delegate

import it.quanolio.shopping.domain.common.model.NumberInputDialogState

/**
 * Shows or dismisses a dialog with a number input field according to [NumberInputDialogState].
 */
interface INumberInputDialogDelegate {
    fun handleDialogsState(state: NumberInputDialogState)
}
