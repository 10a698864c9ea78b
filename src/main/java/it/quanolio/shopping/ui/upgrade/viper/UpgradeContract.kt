/*
 * Defines the VIPER contract of the upgrade screen. The View exposes its event stream and display
 * setters, and the Interactor supplies the subtitle, the consent data, sign-out and the analytics
 * logging calls. The Routing opens the consent dialog and the login flow. Module hands out the
 * interactor and routing.
 */
package it.quanolio.shopping.ui.upgrade.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.upgrade.UpgradeViewEvents
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface UpgradeContract {
    interface View: ViperView, ILifeCycleEventsSource {

        /**
         * Typed as Observable, so users of the contract can subscribe but only the view itself can
         * emit.
         */
        val viewEvents: Observable<UpgradeViewEvents>

        fun getArgs(): Bundle?

        override fun getContext(): Context

        fun setSubtitle(text: String)

        fun updateAlertDialog(state: AlertDialogState)
    }

    interface Interactor: com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        val subtitle: String

        /**
         * Nullable, while goToConsentDialog takes a non-null value, so callers must check it
         * before routing.
         */
        val consentInfo: ConsentDialogInfo?

        val consentUrl: String?

        fun logStartView()

        fun logStopView()

        fun signOut()

        fun logUpgradeSignUp()

        fun logUpgradeSignIn()

        fun logUpgradeSignOut()

        fun logUpgradeTermsAccept()

        fun logUpgradeTermsDecline()
        fun logClickedDeletePointsYes()
        fun logClickedDeletePointsNo()
    }

    interface Routing: com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {

        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        /**
         * The context may be null when the routing is not attached; isContextAttached tells the
         * two states apart.
         */
        fun getRelatedContext(): Context?

        fun isContextAttached(): Boolean

        fun goToConsentDialog(consentInfo: ConsentDialogInfo)

        fun goToLogin(fragmentType: ADLoginConfig.Flow)
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {

            /**
             * Returns the interactor set on BaseModule if there is one; otherwise each call builds
             * a new UpgradeInteractor.
             */
            override fun interactor(): Interactor {
                return super.interactor ?: UpgradeInteractor()
            }

            /**
             * Same rule as interactor(): a set routing wins, otherwise each call creates a new
             * UpgradeRouting.
             */
            override fun routing(): Routing {
                return super.routing ?: UpgradeRouting()
            }
        }
    }
}
