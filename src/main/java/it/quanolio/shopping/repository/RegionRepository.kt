/*
 * Serves the region list through the cache manager with a one-hour expiry, handing it the regions
 * API call to use when the entry is missing; clearCache drops the entry under the same key.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.monitoring.Region
import java.util.concurrent.TimeUnit

class RegionRepository(
    private val quanolioApi: IQuanolioApi,
    private val cacheManager: ICacheManager
) : IRegionRepository {

    override fun getRegions(): Single<List<Region>> =
        cacheManager.getCachedData(
            key = REGIONS_CACHE_KEY,
            typeToken = object : TypeToken<List<Region>>() {}.type,
            expirationTime = ExpirationTime(1, TimeUnit.HOURS),
            onCachedMissing = { quanolioApi.getRegions() }
        )

    override fun clearCache() {
        cacheManager.clearCacheByKey(REGIONS_CACHE_KEY)
    }

    companion object {
        private const val REGIONS_CACHE_KEY = "regions_cache_key"
    }
}
