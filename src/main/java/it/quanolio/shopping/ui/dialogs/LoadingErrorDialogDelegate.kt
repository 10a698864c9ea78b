/*
 * Keeps the error-dialog state and the loading flag in two mutable state flows and hands out
 * read-only views of them. Showing an error first clears the loading flag, so any progress
 * indicator bound to it is hidden when the error dialog appears. Dismissing the dialog puts the
 * state back to Dismissed.
 */
package it.quanolio.shopping.ui.dialogs

import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.util.L10n
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LoadingErrorDialogDelegate : ILoadingErrorDialogDelegate {
    /**
     * Starts as Dismissed, so no dialog appears until showErrorDialog is called.
     */
    private val _errorDialogState = MutableStateFlow<AlertDialogState>(Dismissed)
    private val _loadingState = MutableStateFlow(false)

    override fun showErrorDialog(message: String) {
        dismissLoading()

        _errorDialogState.value = AlertDialogState.Shown(
            ErrorDialogTypes.SERVER_ERROR,
            DialogButtonConfig.Shown(L10n(R.string.try_again)),
            DialogButtonConfig.Shown(L10n(R.string.close)),
            L10n(R.string.error_occurred),
            message,
        )
    }

    override fun dismissErrorDialog() {
        _errorDialogState.value = Dismissed
    }

    /**
     * Getters wrap the mutable flows with asStateFlow so callers can observe the values but not
     * set them.
     */
    override val errorDialogState get() = _errorDialogState.asStateFlow()
    override val loadingState get() = _loadingState.asStateFlow()

    override fun showLoading() {
        _loadingState.value = true
    }

    override fun dismissLoading() {
        _loadingState.value = false
    }
}
