/*
 * Performs the shops screen's navigation from the attached Activity held in relatedContext; when
 * no Activity is attached, both calls do nothing.
 */
package it.quanolio.shopping.ui.shops.viper

import android.app.Activity
import android.content.Intent

import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.ui.search.SearchActivity

class ShopRouting : BaseRxRouting<Activity>(), ShopContract.Routing {
    override fun openShop(shop: Shop, allActiveShops: List<Shop>) {
        relatedContext?.let { ShopDetailsNavigator(it).openDetailsOrShopPosts(shop, allActiveShops) }
    }

    override fun startSearch() {
        // The elvis return stops before the intent is built if no Activity is attached, and the
        // extra sets primary_search_type to shops for SearchActivity.
        val intent = Intent(relatedContext ?: return, SearchActivity::class.java)
                .apply { putExtra("primary_search_type", "shops") }

        relatedContext?.startActivity(intent)
    }
}
