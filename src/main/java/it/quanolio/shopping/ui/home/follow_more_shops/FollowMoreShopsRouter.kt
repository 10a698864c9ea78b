/*
 * Carries out the screen's navigation requests against the Activity it is bound to. Each method
 * does nothing while that related context is null. Search opens SearchActivity with a search-type
 * extra, opening a shop goes through ShopDetailsNavigator, and closing finishes the activity.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.ui.search.SearchActivity

@StabilityInferred(parameters = 0)
class FollowMoreShopsRouter : BaseRxRouting<Activity>(), FollowMoreShopsContract.Routing {

    override fun goToSearch() {
        // The intent is built only when a context exists and is started from that same context.
        relatedContext?.let { Intent(it, SearchActivity::class.java) }?.apply {
            putExtra("primary_search_type", "shops")
            relatedContext?.startActivity(this)
        }
    }

    override fun openDetailsOrShopPosts(shop: Shop, allShopsToNavigate: List<Shop>) {
        relatedContext?.let { context ->
            val shopDetailsNavigator = ShopDetailsNavigator(context)
            shopDetailsNavigator.openDetailsOrShopPosts(shop, allShopsToNavigate)
        }
    }

    override fun finishActivity() {
        relatedContext?.finish()
    }
}
