/*
 * Declares the view, interactor and routing interfaces for the loyalty screen under the Moviper
 * VIPER library, and a module that supplies the interactor and routing. The view exposes its
 * arguments, its analytics screen and an Observable of LoyaltyEvent, and it can show the tiers,
 * points, wallet and tiers-info fragments. The interactor answers feature checks and logs
 * analytics, and the routing navigates to search and points info.
 */
package it.quanolio.shopping.ui.rewards.loyalty

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.util.events.AnalyticsEvent
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface LoyaltyContract {
    interface View : ViperView, ILifeCycleEventsSource {
        override fun getContext(): Context
        val args: Bundle?
        val uiEvents: Observable<LoyaltyEvent>
        val screen: AnalyticsEvent.ScreenEnum

        fun showTiersListFragment()
        fun showPointsInfoFragment()
        fun showWalletFragment()
        fun initCustomToolbar(isPointsEnabled: Boolean)
        fun showTiersInfoFragment()
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        fun shouldShowWallet(): Boolean
        fun areTiersEnabled(): Boolean
        fun isPointsEnabled(): Boolean
        fun isSupportLoyalty(): Boolean
        fun attemptFirstLoginAction(context: Context?)
        fun logStarted(screenName: AnalyticsEvent.ScreenEnum)
        fun logSearchClick(screenName: AnalyticsEvent.ScreenEnum)
        fun logStopped(screenName: AnalyticsEvent.ScreenEnum)
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(component: ContextHolder)
        override fun detach(retainInstance: Boolean)
        /**
         * Lets callers check for an attached context before using getRelatedContext, which can
         * return null.
         */
        fun isContextAttached(): Boolean
        fun getRelatedContext(): Context?
        fun goToSearch()
        fun goToPointsRewardsInfo()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the instance from getInteractor and builds a new LoyaltyInteractor only when
             * that is null. routing() does the same with LoyaltyRouting.
             */
            override fun interactor() = getInteractor() ?: LoyaltyInteractor()

            override fun routing() = getRouting() ?: LoyaltyRouting()
        }
    }
}
