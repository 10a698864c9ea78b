/*
 * Registers a Koin factory that builds a new ShopCategoryMapper for each request, injecting
 * IShopSubscriptionsManager.
 */
package it.quanolio.shopping.ui.shops.shopposts

import org.koin.dsl.module

import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.shops.viper.ShopCategoryMapper

val shopModule = module {
    factory { ShopCategoryMapper(get<IShopSubscriptionsManager>()) }
}
