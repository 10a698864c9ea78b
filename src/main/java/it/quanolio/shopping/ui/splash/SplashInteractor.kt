/*
 * Gives the splash screen its data checks and side effects by passing each call to a repository,
 * the auth facade, the Facebook SDK or the app strategies singleton. The Rx calls, such as the
 * demographics check and the organization refresh, do nothing until the caller subscribes, while
 * logout reports back through two plain callbacks. Cache expiry, guest updates and login checks
 * run at once on the calling thread. The six collaborators are injected lazily, so none is created
 * until a method first uses it.
 */
package it.quanolio.shopping.ui.splash

import it.quanolio.shopping.api.model.demographics.isRequired
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.repository.IRegionRepository
import it.quanolio.shopping.services.content.NetworkCallbackListener
import it.quanolio.shopping.util.events.model.Events
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.facebook.Profile
import com.facebook.login.LoginManager

internal class SplashInteractor : BaseRxInteractor(), SplashContract.Interactor, KoinComponent {

    /**
     * Koin resolves each of these on first access, so the Koin container must be started before
     * any method here is called.
     */
    private val cacheCleaner by inject<ICacheCleaner>()
    private val authFacadeAdapter by inject<IAuthFacadeAdapter>()
    private val demographicsRepository by inject<IDemographicsRepository>()
    private val guestRepo by inject<IGuestRepository>()
    private val organizationRepository by inject<IOrganizationRepository>()
    private val regionRepository by inject<IRegionRepository>()
    

    /**
     * Expires two tag groups and clears the region cache, so the next reads of rows, shops and
     * regions go past the cached copies.
     */
    override fun expireCaches() {
        cacheCleaner.expireCacheByTags(KeyTag.ROWS_DATA)
        cacheCleaner.expireCacheByTags(KeyTag.SHOPS)
        regionRepository.clearCache()
    }

    // True when any required field has no value; a failed lookup counts as false
    override fun hasUnsetRequiredDemographics() =
        demographicsRepository.getDynamicDemographics()
            .map { ddList ->
                ddList.any { li -> li.isRequired() && li.value == null }
            }
            .onErrorReturn {
                false
            }

    override fun createAnonymousGuest() = guestRepo.createAnonymousGuest()

    /**
     * A custom getter re-reads the factory singleton on every access instead of holding the value
     * once.
     */
    override val mallGroupStrategy get() = AppStrategiesFactory.instance.mallGroupStrategy

    override val splashScreenConfig get() = AppStrategiesFactory.instance.splashScreenConfig

    /**
     * Checks only the locally stored guest and makes no network call.
     */
    override fun hasGuest() = guestRepo.localGuest != null

    override fun isFacebookProfileLoggedIn() = Profile.getCurrentProfile() != null

    override val isLoggedIn get() = authFacadeAdapter.isLoggedIn()

    override fun logOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    /**
     * Adapts the two lambdas to NetworkCallbackListener; the errorCode from a failure is dropped,
     * so the caller cannot tell failures apart.
     */
    override fun logout(
        requestCompleted: () -> Unit,
        requestFailed: () -> Unit
    ) = AuthFacade.logOut(
        object : NetworkCallbackListener {
            override fun requestComplete() {
                requestCompleted.invoke()
            }

            override fun requestFailed(errorCode: Int) {
                requestFailed.invoke()
            }
        }
    )

    override fun refreshDynamicDemographics() = demographicsRepository.prefetchData()

    override fun refreshGuest() = guestRepo.refreshGuest()

    /**
     * ignoreElement discards the fetched organization, so the caller sees only completion or an
     * error.
     */
    override fun refreshOrganization() = organizationRepository.refreshOrganization().ignoreElement()

    /**
     * Gives false both when no upgrade strategy is configured and when it reports no upgrade
     * needed.
     */
    override fun shouldUpgradeProfile() = AppStrategiesFactory.instance.upgradeProfileStrategy?.shouldUpgrade == true

    override fun trackAppStarted() = Events.appStart()

    /**
     * Replaces the stored guest, so hasGuest returns true afterwards.
     */
    override fun updateGuest(guest: Guest) {
        guestRepo.localGuest = guest
    }

}
