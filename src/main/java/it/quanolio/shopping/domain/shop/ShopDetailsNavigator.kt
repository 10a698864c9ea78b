package it.quanolio.shopping.domain.shop

import android.content.Context
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.shops.ShopPostsNavigator
import it.quanolio.shopping.ui.shops.details.ShopDetailsActivity

/**
 * Opens a shop: its details pager (swiping through [openDetailsOrShopPosts]'s list of shops) when
 * the shop has anything to show there, otherwise the list of its posts.
 */
class ShopDetailsNavigator(private val context: Context) {

    fun openDetailsOrShopPosts(shop: Shop, allShopsToNavigate: List<Shop> = listOf(shop)) {
        if (shop.hasDetails()) {
            val shops = allShopsToNavigate.ifEmpty { listOf(shop) }
            context.startActivity(
                ShopDetailsActivity.createIntent(
                    context,
                    shop.id,
                    shops.map { it.id }.toIntArray()
                )
            )
        } else {
            ShopPostsNavigator.openShopPostsScreen(context, shop)
        }
    }

    private fun Shop.hasDetails(): Boolean =
        listOf(description, hoursJson, hoursPlain, phone, homepage, email).any { !it.isNullOrBlank() } ||
            directions != null
}
