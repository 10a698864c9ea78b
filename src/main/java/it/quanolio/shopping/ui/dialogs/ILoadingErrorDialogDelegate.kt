/*
 * Contract exposing an error-dialog state and a loading flag as read-only state flows, with calls
 * that set each.
 */
package it.quanolio.shopping.ui.dialogs

import it.quanolio.shopping.domain.common.model.AlertDialogState
import kotlinx.coroutines.flow.StateFlow

interface ILoadingErrorDialogDelegate {
    val errorDialogState: StateFlow<AlertDialogState>
    val loadingState: StateFlow<Boolean>
    fun showErrorDialog(message: String)
    fun dismissErrorDialog()

    fun showLoading()
    fun dismissLoading()
}
