/*
 * Loads the user's receipts from the consumer API into a state flow the screen observes, using the
 * delegated dialog helper for the loading indicator and the error dialog. Loading starts once when
 * the view model is built. In the error dialog, the positive button retries the load and the
 * negative button emits Close. Resume and pause events log receipt-screen analytics.
 */
package it.quanolio.shopping.ui.receipt.status

import androidx.lifecycle.viewModelScope
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.ui.dialogs.ILoadingErrorDialogDelegate
import it.quanolio.shopping.ui.dialogs.LoadingErrorDialogDelegate
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.launchSafe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await

class ReceiptStatusViewModel(
    val consumerApi: ConsumerApi,
    val eventLogger: IEventsLogger
) : NavigationViewModel<ReceiptStatusDestinations>(),
    ILoadingErrorDialogDelegate by LoadingErrorDialogDelegate() {
    /**
     * Private backing flow: only this view model writes it, and the screen reads uiState.
     */
    private val _uiState = MutableStateFlow(ReceiptStatusState())
    val uiState: StateFlow<ReceiptStatusState> = _uiState.asStateFlow()

    init {
        // The fetch starts as soon as the view model is created, before any UI event arrives.
        loadReceipts()
    }

    private fun loadReceipts() {
        showLoading()
        // If the call throws, the state update and dismissLoading below are skipped, and the error
        // message goes to showErrorDialog.
        viewModelScope.launchSafe(
            onErrorMessage = ::showErrorDialog,
        ) {
            val receipts = consumerApi.receipts().await()
            _uiState.update {
                // The empty flag comes from the same list, so zero receipts sets showEmptyState to
                // true. A retry replaces the old list.
                it.copy(receipts = receipts, showEmptyState = receipts.isEmpty())
            }
            dismissLoading()
        }
    }

    fun onViewEvent(event: ReceiptStatusUiEvent) {
        when (event) {
            is ReceiptStatusUiEvent.DialogButtonClicked -> {
                when (event.dialogButtonType) {
                    DialogButtonType.Positive -> {
                        // To retry, the error dialog is closed before a fresh load shows the
                        // loading indicator again.
                        dismissErrorDialog()
                        loadReceipts()
                    }

                    DialogButtonType.Negative -> {
                        emitNavigationEvent(ReceiptStatusDestinations.Close)
                    }

                    else -> Unit
                }
            }

            is ReceiptStatusUiEvent.OnResume -> eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.RECEIPTS)
            is ReceiptStatusUiEvent.OnPause -> eventLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.RECEIPTS)
        }
    }
}
