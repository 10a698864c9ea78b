/*
 * Asynchronous shop lookups; findShopByLocationId returns a Maybe, so a location with no matching
 * shop can complete empty.
 */
package it.quanolio.shopping.repository

import io.reactivex.Maybe
import io.reactivex.Single
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.ShopCategory

interface IShopRepository {
    fun getShopCategories(): Single<List<ShopCategory>>
    fun getShops(): Single<List<Shop>>
    fun getShopById(id: Int): Single<Shop>
    fun findShopByLocationId(locationId: String): Maybe<Shop>
}
