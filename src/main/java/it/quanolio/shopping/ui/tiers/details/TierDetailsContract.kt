package it.quanolio.shopping.ui.tiers.details

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.tiers.model.TierData
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface TierDetailsContract {
    interface View : ViperView {
        /**
         * The user events of the screen.
         */
        val uiEvents: Observable<TierDetailsEvent>

        override fun getContext(): Context

        /**
         * Shows the rewards of the tier with [tierId].
         */
        fun loadTierRewards(tierId: Int)

        fun showTierInfo(name: String, icon: Drawable?, description: String)

        /**
         * Shows the actions that earn points in the tier [tierName].
         */
        fun showTierActionTriggers(tierName: String, actionTriggers: List<ActionTrigger>)

        fun hideTierActionTriggers()
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Emits the tier with [id], or an error when there is none.
         */
        fun getTierData(id: Int): Single<TierData>
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Activity?

        fun isContextAttached(): Boolean

        fun goBack()

        fun goToPointsAndRewards()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * The interactor set on the module wins; otherwise each call builds a new one.
             */
            override fun interactor(): Interactor = interactor ?: TierDetailsInteractor()

            override fun routing(): Routing = routing ?: TierDetailsRouting()
        }
    }
}
