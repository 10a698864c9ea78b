/*
 * Routing for post details that opens a shop with ShopDetailsNavigator, built from the related
 * context.
 */
package it.quanolio.shopping.ui.posts.details

import android.app.Activity
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class PostDetailsRouting(): ViperDetailsRouting<Activity>(), PostDetailsContract.Routing {

    override fun openDetailsOrShopPosts(shop: Shop) {
        // When relatedContext is null, the call does nothing.
        relatedContext?.let {
            ShopDetailsNavigator(it).openDetailsOrShopPosts(shop)
        }
    }
}
