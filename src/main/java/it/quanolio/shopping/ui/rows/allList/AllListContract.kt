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

interface AllListContract {

    class Module {
        /**
         * Uses the interactor or routing the module already holds when non-null; otherwise each
         * call builds a new one.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = interactor ?: AllListInteractor()
            override fun routing() = routing ?: AllListRouting()
        }
    }

    interface View : u6.b_2 {
        /**
         * The presenter subscribes to this stream in attachView; the events are its only input
         * from the screen.
         */
        val uiEvents: Observable<AllListsActivityUiEvents>

        @get:NonNull
        override val context: Context
        val args : Bundle
    }

    interface Interactor : p6.b_2 {
        fun logSearchClicked(screenEnum: AnalyticsEvent.ScreenEnum)
    }

    interface Routing: t6.b_2<Activity> {
        fun goToSearch(searchType: SearchResultType)
        fun startListFragment(listFragment : EpoxyListFragment<*,*>, listFragmentData : ListFragmentData)
        fun isContextAttached() : Boolean
        @Nullable
        fun getRelatedContext(): Context?
    }

}
