/*
 * Contract that ties together the view, interactor and routing of the follow-X-shops screen. The
 * view exposes user actions as a stream and takes display commands. The interactor offers the shop
 * list and the request that completes the action from a list of shop ids. The routing opens the
 * reward screen.
 */
package it.quanolio.shopping.ui.home.check_in.actions.followxshops

import android.app.Activity
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

/**
 * VIPER contract of the "follow X shops" action screen: the shop list, and the request that
 * completes the action once enough shops are followed.
 */
interface FollowShopsContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Falls back to a new FollowShopsInteractor only when getInteractor() yields null;
             * routing below works the same way.
             */
            override fun interactor(): Interactor = getInteractor() ?: FollowShopsInteractor()

            override fun routing(): Routing = getRouting() ?: FollowShopsRouting()
        }
    }

    interface View : ViperView {
        val uiEvents: Observable<FollowShopsEvent>

        fun showLoading()

        /** The request takes longer than expected. */
        fun showLongLoading()

        fun showSuccess(message: String)

        fun showError()
    }

    interface Interactor : ViperRxInteractor {
        fun loadShops(): Single<List<Shop>>

        fun followXShops(shopIds: List<Int>): Single<ActionResult>
    }

    interface Routing : ViperRxRouting<Activity> {
        fun goToActionRewardSuccessScreen(
            title: String,
            message: String,
            rewardCardConfig: RowRewardCardConfig
        )
    }
}
