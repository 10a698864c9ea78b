/*
 * Supplies the data side of a sign-in flow built on the AppAuth OpenID library, with each
 * collaborator resolved through Koin. Most methods forward to one injected object unchanged. The
 * types chain in order: an AuthorizationResponse becomes an ADSessionRequest through the token
 * request, postSessions turns that into a Session, and updateSession stores it. Network-facing
 * steps return RxJava Singles, which do nothing until the caller subscribes.
 */
package it.quanolio.shopping.ui.signup.activedirectory.viper

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.ADSessionRequest
import it.quanolio.shopping.ui.signup.activedirectory.IAdAuthServiceFacade
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ADLoginInteractor : BaseRxInteractor(), ADLoginContract.Interactor, KoinComponent {

    /**
     * Each inject delegate is lazy, resolving on first access, so Koin must be started before any
     * method here runs.
     */
    private val api by inject<IQuanolioApi>()
    private val aDAuthFacade by inject<IAdAuthServiceFacade>()
    private val authFacadeAdapter by inject<IAuthFacadeAdapter>()
    private val demographicsRepository by inject<IDemographicsRepository>()
    private val guestRepository by inject<IGuestRepository>()
    private val tracker by inject<IAggregateTracker>()
    private val cacheCleaner by inject<ICacheCleaner>()

    override fun startTracking() {
        // Stopping before starting makes this act as a restart of any tracking already running.
        tracker.stopTracking()
        tracker.startTracking()
    }

    override fun clearHomeTabCache() {
        cacheCleaner.clearHomeTabCaches()
    }

    override fun getAdAuthConfig(flow: ADLoginConfig.Flow): Single<AuthorizationServiceConfiguration> =
        aDAuthFacade.getAuthConfig(flow = flow)

    override fun hasUnsetDemographicsFields(): Single<Boolean> =
        demographicsRepository.hasUnsetDemographicsFields()

    override fun performTokenRequest(
        authResponse: AuthorizationResponse
    ): Single<ADSessionRequest> =
        aDAuthFacade.performTokenRequest(authResponse)

    override fun postSessions(sessionRequest: ADSessionRequest): Single<Session> =
        api.postSession(sessionRequest)

    override fun updateGuest(): Single<Guest> =
        guestRepository.refreshGuest()

    /**
     * Unlike the network steps, this writes to the shared AuthFacade object at once, not through a
     * Single.
     */
    override fun updateSession(session: Session) {
        AuthFacade.newSession(session)
    }

    /**
     * The expression body returns whatever logOutAndRestart returns.
     */
    override fun signOut() =
        authFacadeAdapter.logOutAndRestart()
}
