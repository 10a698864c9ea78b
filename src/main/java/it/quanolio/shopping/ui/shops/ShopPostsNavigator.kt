/*
 * Opens the posts screen of one shop. It builds the posts URL from the base URL, the consumer
 * version and the shop id, wraps that URL with the shop name and a ShopPostsScreen into
 * ListFragmentData, and starts AllListActivity with it.
 */
package it.quanolio.shopping.ui.shops

import android.content.Context

import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.rows.allList.AllListActivity
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.rows.common.SeeAllDataUrls
import it.quanolio.shopping.ui.rows.common.ShopPostsScreen

/**
 * Opens the list of posts of a shop.
 */
object ShopPostsNavigator {
    fun openShopPostsScreen(context: Context, shop: Shop) {
        val urlProvider = UrlProvider(context)
        // No separators are added between the parts, so each part must carry its own trailing
        // slash; shop id 42 gives a URL ending in posts/shop/42.
        val sharedListParams =
            SeeAllDataUrls(urlProvider.baseUrl + urlProvider.consumerVersion + "posts/shop/" + shop.id)
        context.startActivity(
            AllListActivity.createIntent(
                context,
                ListFragmentData(
                    sharedListParams,
                    shop.name,
                    ShopPostsScreen(shop.id, shop.name)
                )
            )
        )
    }
}
