/*
 * Holds one voucher page's state and runs the flow that uses the voucher. The voucher arrives as
 * DataLoaded and is kept in contentLiveData, which useVoucher reads. The use button shows a
 * confirmation; a Positive click on either dialog closes it and calls the redeem use case while a
 * progress dialog shows. Success emits SuccessScreen navigation, and failure shows a try-again
 * dialog whose Positive click starts the same path again.
 */
package it.quanolio.shopping.ui.vouchers.details.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.voucher.IRedeemVoucherUseCase
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.vouchers.details.VoucherDetails

/**
 * One voucher page: shows the voucher and uses it (after a confirmation) through the backend.
 */
class VoucherDetailsContentViewModel(
    private val redeemVoucher: IRedeemVoucherUseCase,
    private val getString: IGetStringUseCase,
) : NavigationViewModel<VoucherDetailsContentDestinations>() {

    /**
     * The page's voucher; it stays empty until DataLoaded arrives, and useVoucher does nothing
     * while it is empty.
     */
    private val _contentLiveData = MutableLiveData<VoucherDetails>()
    val contentLiveData: LiveData<VoucherDetails> = _contentLiveData

    /**
     * Starts as Dismissed, so the view's first state shows no dialog.
     */
    private val _alertDialogLiveData = MutableLiveData<AlertDialogState>(Dismissed)
    val alertDialogLiveData: LiveData<AlertDialogState> = _alertDialogLiveData

    private val _loadingDialogLiveData = MutableLiveData<ProgressDialogState>(Dismissed)
    val loadingDialogLiveData: LiveData<ProgressDialogState> = _loadingDialogLiveData

    /**
     * Holds the redeem subscriptions so that onCleared can drop them.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each DataLoaded event replaces the voucher, so the page shows the last one the pager sent.
     */
    fun onViewEvent(event: VoucherDetailsContentEvent) {
        when (event) {
            is VoucherDetailsContentEvent.DataLoaded -> _contentLiveData.value = event.voucher
            VoucherDetailsContentEvent.UseButtonClicked -> _alertDialogLiveData.value = confirmDialog()
            is VoucherDetailsContentEvent.DialogButtonClicked -> {
                // Any button closes the dialog first; a Positive click on CONFIRM_USE or
                // USE_FAILED then uses the voucher, and Negative only closes the dialog.
                _alertDialogLiveData.value = Dismissed
                if (event.buttonType == DialogButtonType.Positive) useVoucher()
            }
        }
    }

    /**
     * Labels and texts are read through IGetStringUseCase, so the view model needs no Context.
     */
    private fun confirmDialog() = AlertDialogState.Shown(
        dialogType = VoucherDetailsDialogType.CONFIRM_USE,
        positiveButtonConfig = DialogButtonConfig.Shown(getString(R.string.voucher_use)),
        negativeButtonConfig = DialogButtonConfig.Shown(getString(R.string.cancel)),
        title = getString(R.string.voucher_use_confirm_title),
        message = getString(R.string.voucher_use_confirm_message),
    )

    /**
     * Both dialog types retry the use on Positive: the confirmation and the error's "try again".
     */
    private fun useVoucher() {
        // If no voucher is loaded yet, a Positive click shows nothing and redeems nothing.
        val voucher = _contentLiveData.value ?: return
        _loadingDialogLiveData.value = ProgressDialogState.Shown
        // The callbacks set LiveData values directly, so they have to run on the main thread;
        // voucherModule builds the use case with the MAIN scheduler.
        compositeDisposable.add(
            redeemVoucher(voucher.id)
                .subscribe({
                    _loadingDialogLiveData.value = Dismissed
                    // The name comes from the voucher read before the call, so a DataLoaded event
                    // that arrives later does not change it.
                    emitNavigationEvent(VoucherDetailsContentDestinations.SuccessScreen(voucher.name))
                }, { error ->
                    _loadingDialogLiveData.value = Dismissed
                    // The error dialog is tagged USE_FAILED, and its Positive click returns to
                    // onViewEvent, which calls useVoucher again.
                    _alertDialogLiveData.value = AlertDialogState.Shown.tryAgain(
                        body = error.getNetworkError().message,
                        dialogTag = VoucherDetailsDialogType.USE_FAILED
                    )
                })
        )
    }

    /**
     * clear disposes any redeem call still running, so its callbacks no longer touch the LiveData
     * of a cleared view model.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
