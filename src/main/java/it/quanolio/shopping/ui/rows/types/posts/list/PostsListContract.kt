package it.quanolio.shopping.ui.rows.types.posts.list

import android.app.Activity
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface PostsListContract {
    interface View : ViperEpoxyListView<RowItem> {
        /** The shop posts screen: the shop has no posts. */
        fun showNoShopPostsText()

        fun hideNoShopPostsText()
    }

    interface Interactor : ViperEpoxyListInteractor<RowItem> {
        /** The posts behind the list's data URL. */
        fun getItems(dataUrl: String): Single<List<RowItem>>

        /** The posts of shops the guest does not follow, behind the list's extra data URL. */
        fun getExtraPosts(extraDataUrl: String): Single<List<RowItem>>

        /** Follows or unfollows the shop [shopId]; emits its item as it was before the toggle. */
        fun toggleShopSubscriptionById(shopId: Int): Single<RowItem.ExtraShops>
    }

    interface Routing : ViperRxRouting<Activity> {
        fun goToPostSingle(id: Int, posts: List<RowItem.Post>)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = interactor ?: PostsListInteractor()

            override fun routing() = routing ?: PostsListRouting()
        }
    }
}
