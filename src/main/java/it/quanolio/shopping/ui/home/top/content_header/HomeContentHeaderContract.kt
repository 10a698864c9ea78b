/*
 * Declares the VIPER pieces of the home content header. The view shows the current mall name,
 * shows or hides the mall selector, and emits header events and lifecycle events. The interactor
 * supplies the mall name and whether malls can be listed, and logs the clicks. The routing starts
 * the mall selector or search from its attached Activity. Module hands a presenter the interactor
 * and routing set on it, or else new default ones.
 */
package it.quanolio.shopping.ui.home.top.content_header

import android.app.Activity
import android.content.Context
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import it.quanolio.shopping.util.events.AnalyticsEvent

interface HomeContentHeaderContract {

    /**
     * Besides the ViperView role, the view is an ILifeCycleEventsSource, so a presenter can follow
     * its lifecycle through it.
     */
    interface View : ViperView, ILifeCycleEventsSource {
        /** Null while the header emits no events. */
        val uiEvents: Observable<HomeContentHeaderEvents>?

        override fun getContext(): Context

        fun showCurrentMallName(mallName: String)

        fun showMallsSelector()

        fun hideMallsSelector()
    }

    interface Interactor : ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /** The name of the mall the app talks to now. */
        val currentMallName: String

        /** True when the app belongs to a group of malls the guest can pick from. */
        fun canListMalls(): Boolean

        fun logSelectMallClick()

        fun logSearchClick(screen: AnalyticsEvent.ScreenEnum)
    }

    interface Routing : ViperRxRouting<Activity> {
        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        /**
         * Nullable, so callers must handle the case where no Activity is attached.
         */
        fun getRelatedContext(): Activity?

        fun isContextAttached(): Boolean

        fun openMallSelector()

        fun openSearch()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * If an interactor was set on the module, the same one is returned on every call.
             * Otherwise each call builds a new HomeContentHeaderInteractor.
             */
            override fun interactor(): Interactor = interactor ?: HomeContentHeaderInteractor()

            /**
             * Same fallback as interactor(): the preset routing if there is one, else a new
             * HomeContentHeaderRouting per call.
             */
            override fun routing(): Routing = routing ?: HomeContentHeaderRouting()
        }
    }
}
