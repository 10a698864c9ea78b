/*
 * Keeps a formatted available-vouchers string in step with a voucher-count stream, and turns
 * button taps into an analytics click plus a Wallet navigation event. The subscription starts at
 * construction on the io scheduler. It stays in the injected CompositeDisposable until onCleared
 * clears it.
 */
package it.quanolio.shopping.ui.rewards.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.voucher.IObserveVouchersCountUseCase
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.subscribeSafe

class WalletButtonViewModel(
    private val eventsLogger: IEventsLogger,
    private val compositeDisposable: CompositeDisposable,
    observeVouchersCount: IObserveVouchersCountUseCase,
    getString: IGetStringUseCase
) : NavigationViewModel<WalletButtonDestinations>() {

    private val _availableVouchersText = MutableLiveData<String>()
    val availableVouchersText: LiveData<String> = _availableVouchersText

    init {
        compositeDisposable.add(
            observeVouchersCount.invoke()
                .subscribeOn(Schedulers.io())
                .doOnNext { vouchersNumber ->
                    _availableVouchersText.postValue(
                        getString.invoke(R.string.available_vouchers, vouchersNumber)
                    )
                }
                .subscribeSafe()
        )
    }

    fun onButtonClick() {
        // The click is logged before the navigation event is emitted.
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_WALLET)
        emitNavigationEvent(Wallet)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the count subscription so it stops posting once the view model is gone.
        compositeDisposable.clear()
    }
}
