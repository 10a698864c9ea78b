/*
 * Declares the splash screen's VIPER pieces. Module hands out the interactor and routing, View is
 * what the presenter drives and listens to, Interactor covers session, guest, demographics and
 * configuration work, and Routing covers navigation targets.
 */
package it.quanolio.shopping.ui.splash

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.annotation.NonNull
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface SplashContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses whatever BaseModule's getInteractor returns; when that is null, a fresh
             * SplashInteractor is created on every call.
             */
            override fun interactor(): Interactor {
                return getInteractor() ?: SplashInteractor()
            }

            override fun routing(): Routing {
                // Same fallback: a new SplashRouting is created on each call when getRouting
                // returns null.
                return getRouting() ?: SplashRouting()
            }
        }
    }

    interface View : com.mateuszkoslacz.moviper.iface.view.ViperView {
        fun getArgs(): Bundle?
        fun getAppStartData(): AppStartData
        /**
         * Presenter-facing stream; SplashActivity feeds it SplashEvent items and lifecycle events.
         */
        val uiEvents: io.reactivex.Observable<UiEvent>

        @NonNull
        override fun getContext(): Context
        fun setSplashScreenConfig(splashScreenConfig: SplashScreenConfig)
        fun setIdle(idle: Boolean)
        fun showRetryDialog(errorTitle: String, errorMessage: String)
        fun handleLogoutCompleted()

        /**
         * Launch inputs read from the intent; SplashActivity leaves deeplinkUri null unless the
         * launch action is ACTION_VIEW with data.
         */
        data class AppStartData(
            val intentBundle: Bundle?,
            val deeplinkUri: Uri?,
            val quanolioPushData: QuanolioPushData?
        )
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(isFinishing: Boolean)

        fun trackAppStarted()

        /**
         * These return Rx types for the presenter to compose, while shouldUpgradeProfile answers
         * synchronously.
         */
        fun refreshOrganization(): io.reactivex.Completable
        fun refreshDynamicDemographics(): io.reactivex.Completable
        fun shouldUpgradeProfile(): Boolean
        fun hasUnsetRequiredDemographics(): io.reactivex.Single<Boolean>

        val isLoggedIn: Boolean
        fun hasGuest(): Boolean
        fun createAnonymousGuest(): io.reactivex.Single<Guest>
        fun refreshGuest(): io.reactivex.Single<Guest>
        fun updateGuest(guest: Guest)

        fun isFacebookProfileLoggedIn(): Boolean

        val mallGroupStrategy: MallGroupStrategy
        val splashScreenConfig: SplashScreenConfig
        /**
         * Logout reports its outcome through callbacks rather than an Rx type.
         */
        fun logout(onSuccess: () -> Unit, onFailure: () -> Unit)
        fun logOutFacebook()

        fun expireCaches()
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(router: com.mateuszkoslacz.moviper.iface.view.ContextHolder)

        override fun detach(isFinishing: Boolean)

        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean

        fun redirectBasedOnFirstUse()
        fun goToUpgradeProfile()
        /**
         * The two overloads match the two deeplink sources in AppStartData: a URI and a push
         * payload.
         */
        fun setDeeplinkDestination(uri: Uri)
        fun setDeeplinkDestination(pushData: QuanolioPushData)
        fun goToDynamicDemographics()
        fun goToMallSelector()
    }
}
