/*
 * Declares the pieces of the all-list screen. The view exposes one stream of UI events plus its
 * context and arguments. The interactor handles analytics, and the routing handles navigation and
 * fragment hosting. Module is where the presenter gets its interactor and routing.
 */
package it.quanolio.shopping.ui.rows.allList

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.NonNull
import androidx.annotation.Nullable

import io.reactivex.Observable

import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.util.events.AnalyticsEvent
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface AllListContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor field inherited from BaseModule when it is set; otherwise
             * builds a new AllListInteractor on every call. routing() follows the same rule.
             */
            override fun interactor() = interactor ?: AllListInteractor()
            override fun routing() = routing ?: AllListRouting()
        }
    }

    interface View : ViperView {
        /**
         * One stream for all screen events; the presenter splits it by event type.
         */
        val uiEvents: Observable<AllListsActivityUiEvents>

        @NonNull
        override fun getContext(): Context
        fun getArgs(): Bundle
    }

    interface Interactor : ViperRxInteractor {
        fun logSearchClicked(screenEnum: AnalyticsEvent.ScreenEnum)
    }

    interface Routing: ViperRxRouting<Activity> {
        fun goToSearch(searchType: SearchResultType)
        fun startListFragment(listFragment : EpoxyListFragment<*,*>, listFragmentData : ListFragmentData)
        fun isContextAttached() : Boolean
        /**
         * May be null when the routing has no context to work with.
         */
        @Nullable
        fun getRelatedContext(): Context?
    }

}
