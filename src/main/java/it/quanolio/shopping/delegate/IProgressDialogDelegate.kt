package it.quanolio.shopping.delegate

import it.quanolio.shopping.domain.common.model.ProgressDialogState

/**
 * Shows or dismisses the progress dialog according to [ProgressDialogState].
 */
interface IProgressDialogDelegate {
    fun handleDialogsState(state: ProgressDialogState)
}
