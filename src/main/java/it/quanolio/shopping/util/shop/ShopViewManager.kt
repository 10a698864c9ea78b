package it.quanolio.shopping.util.shop

import android.view.View
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.search.model.SearchSectionItem

/**
 * Binds a shop row (of the shop list or of the search results) and its follow button.
 */
interface ShopViewManager {
    fun setupSearchView(view: View, shop: SearchSectionItem, showShopIcons: Boolean)
    fun setupShopView(view: View, shop: Shop, showShopIcons: Boolean)
    fun updateFollowButton(view: View, shopId: Int)
}
