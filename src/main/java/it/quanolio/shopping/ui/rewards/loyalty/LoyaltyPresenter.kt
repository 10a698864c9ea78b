/*
 * Drives the loyalty screen by turning the view's UI and lifecycle event streams into calls on the
 * interactor, routing and view. attachView builds one subscription per event kind and hands each
 * to addSubscription, so nothing reacts until a non-null view is attached. Interactor flags decide
 * which fragments appear when the view is created and how the toolbar is set up on each resume.
 */
package it.quanolio.shopping.ui.rewards.loyalty

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe

class LoyaltyPresenter : BaseRxPresenter<LoyaltyContract.View, LoyaltyContract.Interactor, LoyaltyContract.Routing>() {

    /**
     * Each info button click opens the points and rewards info screen through routing.
     */
    private fun clickedInfo(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.InfoButtonClicked>()
        .subscribeSafe { routing.goToPointsRewardsInfo() }

    private fun clickedSearch(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.SearchClicked>()
        .subscribeSafe {
            interactor.logSearchClick(screenName = view.screen)
            routing.goToSearch()
        }

    private fun onResume(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.OnResume>()
        .map { interactor.isPointsEnabled() }
        .subscribeSafe { view.initCustomToolbar(isPointsEnabled = it) }

    private fun viewCreated(view: LoyaltyContract.View) = view.uiEvents
        .ofType<LoyaltyEvent.ViewCreated>()
        .filter { interactor.isPointsEnabled() }
        .filter { interactor.isSupportLoyalty() }
        .subscribeSafe {
            when {
                // Tiers take precedence: with tiers enabled the tiers info and list fragments are
                // shown and the points info fragment is not.
                interactor.areTiersEnabled() -> {
                    view.showTiersInfoFragment()
                    view.showTiersListFragment()
                }

                else -> {
                    view.showPointsInfoFragment()
                }
            }

            // The wallet is decided apart from the tiers branch, so tiers off and wallet on gives
            // points info plus wallet.
            if (interactor.shouldShowWallet()) {
                view.showWalletFragment()
            }
        }

    private fun viewStarted(view: LoyaltyContract.View) = view.lifecycleEvents
        .ofType<ViewLifecycleEvent.AfterOnStart>()
        .subscribeSafe {
            interactor.logStarted(screenName = view.screen)
            // Runs on every AfterOnStart event, after the start has been logged.
            interactor.attemptFirstLoginAction(context = view.context)
        }

    private fun viewStopped(view: LoyaltyContract.View) = view.lifecycleEvents
        .ofType<ViewLifecycleEvent.BeforeOnStop>()
        .subscribeOn(Schedulers.io())
        .subscribeSafe {
            interactor.logStopped(screenName = view.screen)
        }

    override fun createInteractor() = LoyaltyContract.Module.interactor()

    override fun createRouting() = LoyaltyContract.Module.routing()

    override fun attachView(view: LoyaltyContract.View?) {
        super.attachView(view)

        // With a null view the superclass call still runs, but no event subscriptions are created.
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
