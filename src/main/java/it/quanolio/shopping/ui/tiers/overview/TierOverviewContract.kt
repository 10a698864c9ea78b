package it.quanolio.shopping.ui.tiers.overview

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import it.quanolio.shopping.api.model.guest.Tier
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.util.events.AnalyticsEvent
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface TierOverviewContract {
    interface View : ViperView {
        /**
         * The user events of the overview.
         */
        val uiEvents: Observable<TierOverviewEvent>

        override fun getContext(): Context

        /**
         * Shows the guest's [tier] and [balance]; [onLoyaltyCard] is true when the overview sits on
         * the loyalty card.
         */
        fun showTierOverview(tier: Tier, balance: Int, onLoyaltyCard: Boolean)

        /**
         * Opens the actions card (the ways to earn points), reached from [screen].
         */
        fun showActionsCard(screen: AnalyticsEvent.ScreenEnum)

        fun showGetPointsButton()

        fun hideGetPointsButton()
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Activity?

        fun isContextAttached(): Boolean
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: TierOverviewInteractor()

            override fun routing(): Routing = routing ?: TierOverviewRouting()
        }
    }
}
