package it.quanolio.shopping.ui.tiers.overview

import com.mateuszkoslacz.moviper.base.presenter.a_2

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

import sb.KoinComponent
import sb.inject

class TierOverviewPresenter(
        private val displayMode: TierOverviewFragment.DisplayMode,
        private val screenEnum: AnalyticsEvent.ScreenEnum
) : a_2<View, Interactor, Routing>(),
        KoinComponent {

    private val observeBalanceUpdates: IObserveBalanceUseCase by inject()
    private val observeTierUpdates: IObserveTierUseCase by inject()

    /**
     * combineLatest emits only after both the tier and balance streams have emitted once; after
     * that, an update to either redraws the overview with the latest pair.
     */
    private fun keepProgressUpdated(view: View): n7.b_2 =
            Observable.combineLatest(
                    observeTierUpdates().subscribeOn(j8.a_2.b()),
                    observeBalanceUpdates().subscribeOn(j8.a_2.b()),
                    BiFunction<Tier, Int, Pair<Tier, Int>> { tier, balance -> tier to balance })
                    .observeOn(m7.a_2.a())
                    .doOnNext { (tier, balance) ->
                        view.showTierOverview(tier, balance, screenEnum == AnalyticsEvent.ScreenEnum.LOYALTY_CARD)
                    }
                    .subscribeSafe()

    private fun openActionsCard(view: View): n7.b_2 =
            view.uiEvents.ofType(TierOverviewEvent.GetPointsButtonClicked::class.java)
                    .subscribeSafe {
                        // The card is told which screen the click came from.
                        view.showActionsCard(screenEnum)
                    }

    private fun showInfoView(mode: TierOverviewFragment.DisplayMode) {
        when (mode) {
            TierOverviewFragment.DisplayMode.WITH_NO_BUTTON -> view?.hideGetPointsButton()
            TierOverviewFragment.DisplayMode.WITH_GET_POINTS_BUTTON -> view?.showGetPointsButton()
        }
    }

    /**
     * Progress updates and click handling are both registered through addSubscription. Button
     * visibility is set once per attach from the constructor's displayMode.
     */
    override fun attachView(view: View) {
        super.attachView(view)
        addSubscription(keepProgressUpdated(view))

        showInfoView(displayMode)
        addSubscription(openActionsCard(view))
    }

    override fun createInteractor(): Interactor = Module.interactor()
    override fun createRouting(): Routing = Module.routing()

}
