package it.quanolio.shopping.delegate

import it.quanolio.shopping.domain.common.model.AlertDialogState

/**
 * Shows or dismisses an alert dialog according to [AlertDialogState].
 */
interface IAlertDialogDelegate {
    fun handleDialogsState(state: AlertDialogState)
}
