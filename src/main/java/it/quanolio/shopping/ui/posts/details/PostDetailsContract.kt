/*
 * Declares the contract that binds the post details screen's view, routing and interactor on top
 * of the generic details navigation. The view exposes loading and dialog updates plus a stream of
 * UI events. The interactor loads post HTML and shops, and it must receive the serialized post
 * list through setData before its data is set up.
 */
package it.quanolio.shopping.ui.posts.details

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting
import it.quanolio.shopping.ui.common.event.UiEvent

interface PostDetailsContract {

    interface View : ViperDetailsView<RowItem.Post> {
        fun updateAlertDialog(state: AlertDialogState)
        fun showLoading()
        fun hideLoading()
        val uiEvents: Observable<UiEvent>
    }

    interface Routing : IViperDetailsRouting {
        fun openDetailsOrShopPosts(shop: Shop)
    }

    interface Interactor : IViperDetailsInteractor<RowItem.Post> {
        fun getPostHtml(post: RowItem.Post): Single<String>
        fun getShopForPost(shopId: Int): Single<Shop>
        fun logMiddleButtonClicked(shop: Shop, post: RowItem.Post)
        fun setData(serializedItems: String)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the instance already held by BaseModule if one is set, and otherwise creates
             * a new interactor on every call.
             */
            override fun interactor(): Interactor = interactor ?: PostDetailsInteractor()
            override fun routing(): Routing = routing ?: PostDetailsRouting()
        }
    }

}
