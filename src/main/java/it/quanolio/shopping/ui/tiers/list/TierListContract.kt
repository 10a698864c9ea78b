/*
 * Declares the view, interactor and routing that make up the tier list screen, plus a Module
 * companion that supplies the interactor and routing implementations.
 */
package it.quanolio.shopping.ui.tiers.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.tiers.model.TiersListModel

interface TierListContract {
    interface View : com.mateuszkoslacz.moviper.iface.view.ViperView {
        /**
         * An observable pipeline of user events for this view
         */
        val uiEvents: Observable<TierListEvent>

        /**
         * Return the related context
         */
        override fun getContext(): Context

        /**
         * Show the tiers list
         */
        fun showTierItems(items: List<TiersListModel>)

        /**
         * Show the loading layout
         */
        fun showLoading()

        /**
         * Show an error overlay
         */
        fun showError()

        /**
         * Return a bundle instance containing the arguments for the [TierListFragment].
         */
        fun getArgs(): Bundle
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Emits the whole tier list at once, or a single error.
         */
        fun loadTiers(): Single<List<TiersListModel>>
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(view: com.mateuszkoslacz.moviper.iface.view.ContextHolder)

        override fun detach(retainInstance: Boolean)

        /**
         * The result is nullable, so callers must handle the case where no context is held.
         */
        fun getRelatedContext(): Context?

        fun goToDetails(id: Int)
        fun isContextAttached(): Boolean
    }

    class Module {
        /**
         * Each getter returns the instance held by BaseModule if one is set. Otherwise it builds a
         * new default, so repeated calls with nothing set give separate objects.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return interactor ?: TierListInteractor()
            }

            override fun routing(): Routing {
                return routing ?: TierListRouting()
            }
        }
    }
}
