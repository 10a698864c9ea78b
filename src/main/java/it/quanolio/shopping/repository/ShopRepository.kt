/*
 * Supplies the shop list and views derived from it, all built on one cached fetch. fetchShops asks
 * the cache manager for the list under the SHOPS tag with a one-hour expiry, handing it the API
 * call as the loader. It then keeps only active shops and sorts them by name. Every public method
 * starts from that filtered, sorted list, so inactive shops never appear in any result.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Maybe
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.text.Collator
import java.util.Locale
import java.util.concurrent.TimeUnit

class ShopRepository(
    val quanolioApi: IQuanolioApi,
    val cacheManager: ICacheManager,
    val locale: Locale = Locale.getDefault()
) : IShopRepository {

    private companion object {
        const val SHOPS_CACHE_KEY = "shops_cache_key"
    }

    /**
     * Compares names by the rules of the given locale rather than raw character codes; every sort
     * in this class uses it.
     */
    private val localeCollator = Collator.getInstance(locale)

    /**
     * first throws when no active shop has this location id, so the Maybe ends in error rather
     * than completing empty.
     */
    override fun findShopByLocationId(locationId: String): Maybe<Shop> =
        fetchShops().map { shopList -> shopList.first { it.locationId == locationId } }
            .toMaybe()


    /**
     * An id that matches no active shop ends the Single in error.
     */
    override fun getShopById(shopId: Int): Single<Shop> =
        fetchShops().map { shopList -> shopList.first { shopId == it.id } }

    override fun getShopCategories(): Single<List<ShopCategory>> = fetchShops()
        .map { shops ->
            var list = mutableListOf<ShopCategory>()

            // A category held by two shops is added twice here.
            shops.forEach { list.addAll(it.categories) }

            // distinct drops repeats by ShopCategory equality, so copies that differ in any field
            // both stay.
            list = list.distinct().toMutableList()

            list.sortWith(Comparator { o1, o2 -> localeCollator.compare(o1.name, o2.name) })

            // Example: shops A (categories 1, 2) and B (category 2) give category 1 the list [A]
            // and category 2 the list [A, B].
            list.map { category ->
                category.copy(
                    _activeShops = getShopsForCategory(category.id, shops)
                )
            }
        }

    override fun getShops(): Single<List<Shop>> = fetchShops()

    private fun fetchShops(): Single<List<Shop>> {
        return cacheManager.getCachedData(
            KeyTag.SHOPS,
            SHOPS_CACHE_KEY,
            object : TypeToken<List<Shop>>() {}.type,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            quanolioApi.getShops()
        }.map { shopList ->
            val sortedShops: MutableList<Shop> = shopList.filter { it.active }.toMutableList()
            sortedShops.sortWith(Comparator { o1, o2 -> localeCollator.compare(o1.name, o2.name) })
            sortedShops
        }

    }

    private fun getShopsForCategory(categoryId: Int, shops: List<Shop>) = shops
        .filter { it.categories.map { category -> category.id }.contains(categoryId) }
        .sortedWith(Comparator { pl1, pl2 -> localeCollator.compare(pl1.name, pl2.name) })

}
