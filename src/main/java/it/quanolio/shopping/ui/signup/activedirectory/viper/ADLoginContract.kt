package it.quanolio.shopping.ui.signup.activedirectory.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginViewEvents
import it.quanolio.shopping.ui.signup.activedirectory.ADSessionRequest

import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration

import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor

import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface ADLoginContract {

    interface View : ViperView {
        fun getArgs(): Bundle
        override fun getContext(): Context
        /**
         * The activity narrows this to the PublishSubject it emits on.
         */
        fun getViewEvents(): Observable<ADLoginViewEvents>
        fun updateAlertDialog(state: AlertDialogState)
        fun updateProgressDialog(state: ProgressDialogState)
    }

    /**
     * getRelatedContext is nullable, while View.getContext is not.
     */
    interface Routing : ViperRxRouting<Activity> {

        /**
         * @return context resolved as related
         */
        fun getRelatedContext(): Context?

        /**
         * @return true when a context is attached
         */
        fun isContextAttached(): Boolean

        /**
         * Proceed to the relative activity
         */
        fun proceedToActivity(proceed: Boolean)

        /**
         * Launch intent to perform authorization request
         */
        fun goToAuthorizationRequest(configuration: AuthorizationServiceConfiguration)

        /**
         * Handle user pressed back
         */
        fun goBack()

        /**
         * Implements viper contract
         */
        override fun attach(viperRouter: ContextHolder)

        /**
         * Implements viper contract
         */
        override fun detach(destroy: Boolean)
    }

    /**
     * The types chain the flow. getAdAuthConfig yields what Routing.goToAuthorizationRequest
     * takes, performTokenRequest yields what postSessions takes, and postSessions yields what
     * updateSession stores.
     */
    interface Interactor : ViperRxInteractor {

        /**
         * Fetch AD Authorize Configuration to perform auth request
         */
        fun getAdAuthConfig(flowKey: ADLoginConfig.Flow): Single<AuthorizationServiceConfiguration>

        /**
         * After auth perform token request using auth response
         */
        fun performTokenRequest(adAuthResponse: AuthorizationResponse): Single<ADSessionRequest>

        /**
         * With given ad-session request post the sessions
         */
        fun postSessions(adSession: ADSessionRequest): Single<Session>

        /**
         * Store the given session
         */
        fun updateSession(adSessionResponse: Session)

        /**
         * Update guest information
         */
        fun updateGuest(): Single<Guest>

        /**
         * Clear home tabs cache
         */
        fun clearHomeTabCache()

        /**
         * Start tracking
         */
        fun startTracking()

        /**
         * Sign out the current user
         */
        fun signOut()

        /**
         * Check if user has unset demographics fields
         */
        fun hasUnsetDemographicsFields(): Single<Boolean>

        /**
         * Implements viper contract
         */
        override fun attach()

        /**
         * Implements viper contract
         */
        override fun detach(retain: Boolean)
    }

    class Module {
        /**
         * The companion extends BaseModule, so Module.interactor() and Module.routing() are called
         * on the class itself.
         */
        companion object : BaseModule<Interactor, Routing>() {

            override fun interactor(): Interactor {
                // A registered interactor wins. Otherwise each call builds a new
                // ADLoginInteractor, so calls without one do not share an instance.
                return getInteractor() ?: ADLoginInteractor()
            }

            override fun routing(): Routing {
                // Same fallback: a new ADLoginRouting per call when none is registered.
                return getRouting() ?: ADLoginRouting()
            }
        }
    }
}
