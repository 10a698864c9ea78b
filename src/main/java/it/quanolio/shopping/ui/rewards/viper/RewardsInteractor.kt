/*
 * Answers the rewards presenter's two questions, whether the user is logged in and whether
 * location permission is granted. It delegates to a permissions checker and an auth facade that
 * Koin injects lazily on first use.
 */
package it.quanolio.shopping.ui.rewards.viper

import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardsInteractor : BaseRxInteractor(), RewardsContract.Interactor, KoinComponent {

    private val locationPermissionsChecker: ILocationPermissionsChecker by inject()
    private val authFacade: IAuthFacadeAdapter by inject()

    override fun hasLocationPermission() = locationPermissionsChecker.hasRequiredLocationPermissions()

    override fun isUserLoggedIn() = authFacade.isLoggedIn()
}
