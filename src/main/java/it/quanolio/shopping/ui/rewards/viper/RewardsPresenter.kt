/*
 * Chooses what the rewards view shows from the login state and the location permission. On attach
 * it refreshes once. After that, each resume refreshes only if the login state differs from the
 * last one seen.
 */
package it.quanolio.shopping.ui.rewards.viper

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.rxkotlin.ofType
import it.quanolio.shopping.util.subscribeSafe

class RewardsPresenter : BaseRxPresenter<RewardsContract.View, RewardsContract.Interactor, RewardsContract.Routing>() {

    /**
     * The last login state seen; set at construction and updated only when a resume detects a
     * change.
     */
    private var wasSignedIn = interactor.isUserLoggedIn()

    private fun refreshView() {
        if (interactor.isUserLoggedIn()) {
            view?.showRewardsScreen()
            // The permission dialog is considered only for logged-in users: logged in without
            // permission shows rewards, then the dialog.
            if (!interactor.hasLocationPermission()) {
                view?.showLocationPermissionDialog()
            }
        } else {
            view?.showLoginScreen()
        }
    }

    override fun createInteractor(): RewardsContract.Interactor = RewardsContract.Module.interactor()

    override fun createRouting(): RewardsContract.Routing = RewardsContract.Module.routing()

    override fun attachView(view: RewardsContract.View) {
        super.attachView(view)

        refreshView()
        view.uiEvents
            .ofType<RewardsEvent.OnResume>()
            .subscribeSafe {
                when {
                    wasSignedIn != interactor.isUserLoggedIn() -> {
                        wasSignedIn = interactor.isUserLoggedIn()
                        refreshView()
                    }
                }
            }
            .run { addSubscription(this) }
    }
}
