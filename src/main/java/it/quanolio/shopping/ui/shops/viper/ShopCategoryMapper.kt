package it.quanolio.shopping.ui.shops.viper

import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.ShopItem

/**
 * Turns the shop categories into the list's items: one header per category that has active
 * shops, with its shops as sub items. Logos show only when some shop of the list has one.
 */
class ShopCategoryMapper(private val subscriptionsManager: IShopSubscriptionsManager) {

    operator fun invoke(categories: List<ShopCategory>): MutableList<CategoryItem> {
        val showShopIcons = categories.any { category ->
            category.activeShops.any { !it.logo?.urls?.thumbnail.isNullOrEmpty() }
        }
        return categories
            .filter { it.activeShops.isNotEmpty() }
            .map { category ->
                CategoryItem(category, subscriptionsManager).apply {
                    category.activeShops.forEach { shop -> addSubItem(ShopItem(shop, this, showShopIcons)) }
                }
            }
            .toMutableList()
    }
}
