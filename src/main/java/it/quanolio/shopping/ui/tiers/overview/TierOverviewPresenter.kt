/*
 * Drives the tier overview screen. On attach it pairs the latest tier with the latest balance and
 * pushes each pair to the view on the main thread. It also sets the get-points button's visibility
 * from the display mode and opens an actions card whenever that button's click event arrives. Both
 * subscriptions go through addSubscription, so the base presenter holds them. The two use cases
 * come from Koin injection and are resolved lazily on first access.
 */
package it.quanolio.shopping.ui.tiers.overview

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import it.quanolio.shopping.api.model.guest.Tier
import it.quanolio.shopping.domain.common.usecase.IObserveTierUseCase
import it.quanolio.shopping.domain.common.usecase.balance.IObserveBalanceUseCase
import it.quanolio.shopping.ui.tiers.overview.TierOverviewContract.Interactor
import it.quanolio.shopping.ui.tiers.overview.TierOverviewContract.Module
import it.quanolio.shopping.ui.tiers.overview.TierOverviewContract.Routing
import it.quanolio.shopping.ui.tiers.overview.TierOverviewContract.View
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TierOverviewPresenter(
        private val displayMode: TierOverviewFragment.DisplayMode,
        private val screenEnum: AnalyticsEvent.ScreenEnum
) : BaseRxPresenter<View, Interactor, Routing>(),
        KoinComponent {

    /**
     * Delegated by inject(), so the instance is resolved from Koin the first time
     * keepProgressUpdated calls it, not at construction.
     */
    private val observeBalanceUpdates: IObserveBalanceUseCase by inject()
    private val observeTierUpdates: IObserveTierUseCase by inject()

    /**
     * combineLatest emits nothing until both streams have produced a value, then re-emits on each
     * later tier or balance change, paired with the newest value of the other; the third argument
     * to showTierOverview is true only when screenEnum is LOYALTY_CARD.
     */
    private fun keepProgressUpdated(view: View): io.reactivex.disposables.Disposable =
            Observable.combineLatest(
                    observeTierUpdates().subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                    observeBalanceUpdates().subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                    BiFunction<Tier, Int, Pair<Tier, Int>> { tier, balance -> tier to balance })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext { (tier, balance) ->
                        view.showTierOverview(tier, balance, screenEnum == AnalyticsEvent.ScreenEnum.LOYALTY_CARD)
                    }
                    .subscribeSafe()

    /**
     * Only GetPointsButtonClicked events pass ofType, so other UI events on the same stream are
     * ignored here.
     */
    private fun openActionsCard(view: View): io.reactivex.disposables.Disposable =
            view.uiEvents.ofType(TierOverviewEvent.GetPointsButtonClicked::class.java)
                    .subscribeSafe {
                        view.showActionsCard(screenEnum)
                    }

    /**
     * Uses the presenter's nullable view property rather than a parameter, so nothing happens if
     * no view is attached.
     */
    private fun showInfoView(mode: TierOverviewFragment.DisplayMode) {
        when (mode) {
            TierOverviewFragment.DisplayMode.WITH_NO_BUTTON -> view?.hideGetPointsButton()
            TierOverviewFragment.DisplayMode.WITH_GET_POINTS_BUTTON -> view?.showGetPointsButton()
        }
    }

    override fun attachView(view: View) {
        // Must run before showInfoView, which reads the view property that the base attach sets.
        super.attachView(view)
        addSubscription(keepProgressUpdated(view))

        showInfoView(displayMode)
        addSubscription(openActionsCard(view))
    }

    override fun createInteractor(): Interactor = Module.interactor()
    override fun createRouting(): Routing = Module.routing()

}
