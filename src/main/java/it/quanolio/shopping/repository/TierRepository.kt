/*
 * Serves loyalty tier data through the cache manager, with a one-hour expiry and the consumer API
 * call as the loader. getTiers is the single source of data, and getTier searches its list by id.
 * The Gson type token for List<TierData> is built once and reused for every cache request.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.tiers.model.TierData
import java.util.concurrent.TimeUnit

class TierRepository(
    private val consumerApi: ConsumerApi,
    private val cacheManager: ICacheManager,
) : ITierRepository {

    companion object {
        const val TIERS_CACHE_KEY = "tiers_cache_key"
    }

    private val typeToken = object : TypeToken<List<TierData>>() {}.type

    /**
     * Works on the cached list, so looking up one tier sends no request of its own.
     */
    override fun getTier(id: Int): Single<TierData?> =
        getTiers().map {
            it.find { tier -> tier.id == id }
        }

    override fun getTiers(): Single<List<TierData>> =
        cacheManager.getCachedData(
            KeyTag.LOYALTY_BALANCE,
            TIERS_CACHE_KEY,
            typeToken,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            consumerApi.getTiers()
        }

}
