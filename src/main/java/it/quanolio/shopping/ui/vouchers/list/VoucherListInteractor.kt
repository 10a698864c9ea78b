/*
 * Serves the wallet screen's data and analytics through collaborators injected by Koin: the
 * voucher list comes from IGetVouchersUseCase, and screen start and stop go to IEventsLogger as
 * WALLET events.
 */
package it.quanolio.shopping.ui.vouchers.list

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import it.quanolio.shopping.api.model.guest.Voucher
import it.quanolio.shopping.ui.rewards.wallet.usecase.IGetVouchersUseCase
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VoucherListInteractor : BaseRxInteractor(), VoucherListContract.Interactor, KoinComponent {

    private val getVouchers: IGetVouchersUseCase by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * A getter, not a stored value: each read runs the use case again.
     */
    override val vouchers: List<Voucher>
        get() = getVouchers()

    override fun logStartView() = eventsLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.WALLET)

    override fun logStopView() = eventsLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.WALLET)
}
