/*
 * Keeps the current organization in the cache manager: refreshOrganization fetches it from the API
 * and stores it through setLocalOrganization, and getOrganization reads that same cache entry back
 * without any network call.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.util.concurrent.TimeUnit

class OrganizationRepository(
    private val quanolioApi: IQuanolioApi,
    private val cacheManager: ICacheManager
) : IOrganizationRepository {

    override fun getOrganization(): Organization? {
        val cacheData = cacheManager.getCachedData<Organization>(
            key = ORGANIZATION_CACHE_KEY,
            typeToken = object : TypeToken<Organization>() {}.type,
            expirationTime = ExpirationTime(time = 9999, timeUnit = TimeUnit.DAYS)
        )

        // Expired entries are returned just like fresh ones, so with the 9999-day expiry a stored
        // organization keeps being returned until its entry is removed; NoData means nothing was
        // ever stored.
        return when (cacheData) {
            is CacheData.Fresh -> cacheData.data
            is CacheData.Expired -> cacheData.data
            is CacheData.NoData -> null
        }
    }

    override fun refreshOrganization(): Single<Organization> =
        quanolioApi
            .organizationsGetSingle()
            .map { it.first() }
            .doOnSuccess(::setLocalOrganization)

    override fun setLocalOrganization(organization: Organization) {
        cacheManager.cacheData(
            tag = KeyTag.NEVER_DELETE_TAG,
            key = ORGANIZATION_CACHE_KEY,
            data = organization
        )
    }

    companion object {
        private const val ORGANIZATION_CACHE_KEY = "organization_cache_key"
    }
}
