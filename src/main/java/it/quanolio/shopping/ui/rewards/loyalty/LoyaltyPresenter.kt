package it.quanolio.shopping.ui.rewards.loyalty

import com.mateuszkoslacz.moviper.base.presenter.a_2
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe

class LoyaltyPresenter : a_2<LoyaltyContract.View, LoyaltyContract.Interactor, LoyaltyContract.Routing>() {

    private fun clickedInfo(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.InfoButtonClicked>()
        .subscribeSafe { routing_2.goToPointsRewardsInfo() }

    private fun clickedSearch(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.SearchClicked>()
        .subscribeSafe {
            // The search click is logged before leaving the screen.
            interactor_2.logSearchClick(screenName = view.screen)
            routing_2.goToSearch()
        }

    /**
     * Reads isPointsEnabled() again on every resume so the toolbar follows the current setting.
     */
    private fun onResume(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.OnResume>()
        .map { interactor_2.isPointsEnabled() }
        .subscribeSafe { view.initCustomToolbar(isPointsEnabled = it) }

    /**
     * Sections are built only when points are enabled and loyalty is supported. Tiers replace the
     * points-info section, and the wallet is added independently of either.
     */
    private fun viewCreated(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.ViewCreated>()
        .filter { interactor_2.isPointsEnabled() }
        .filter { interactor_2.isSupportLoyalty() }
        .subscribeSafe {
            when {
                interactor_2.areTiersEnabled() -> {
                    view.showTiersInfoFragment()
                    view.showTiersListFragment()
                }

                else -> {
                    view.showPointsInfoFragment()
                }
            }

            if (interactor_2.shouldShowWallet()) {
                view.showWalletFragment()
            }
        }

    private fun viewStarted(view: LoyaltyContract.View) = view.lifecycleEvents
        .ofType<ViewLifecycleEvent.AfterOnStart>()
        .subscribeSafe {
            interactor_2.logStarted(screenName = view.screen)
            interactor_2.attemptFirstLoginAction(context = view.context)
        }

    /**
     * Stop logging is subscribed on the io scheduler.
     */
    private fun viewStopped(view: LoyaltyContract.View) = view.lifecycleEvents
        .ofType<ViewLifecycleEvent.BeforeOnStop>()
        .subscribeOn(Schedulers.io())
        .subscribeSafe {
            interactor_2.logStopped(screenName = view.screen)
        }

    override fun createInteractor() = LoyaltyContract.Module.interactor()

    override fun createRouting() = LoyaltyContract.Module.routing()

    override fun attachView(view: LoyaltyContract.View?) {
        super.attachView(view)

        // With a null view, no stream is subscribed. Each stream is handed to addSubscription
        // rather than kept here.
        view?.apply {
            listOf(
                viewCreated(this),
                clickedInfo(this),
                clickedSearch(this),
                viewStarted(this),
                viewStopped(this),
                onResume(this)
            ).forEach { addSubscription(it) }
        }
    }
}
