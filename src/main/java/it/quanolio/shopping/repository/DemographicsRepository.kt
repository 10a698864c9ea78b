/*
 * Serves the list of dynamic demographic fields through the cache manager under one key and tag,
 * with ConsumerApi as the remote source. Reads go through getCachedData, either with a one-hour
 * expiration and a network fallback or as a cache-only lookup. Prefetching or sending the full set
 * overwrites the cached list with the server's reply, while a single-field update clears the tag
 * instead.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.action.DDUpdateItemResponse
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.util.concurrent.TimeUnit

class DemographicsRepository(
    private val api: ConsumerApi,
    private val cacheManager: ICacheManager
) : IDemographicsRepository {
    companion object {
        const val DYNAMIC_DEMOGRAPHICS = "dynamic_demographics"
    }

    /**
     * Gson needs the full generic type to rebuild a List<DynamicField> from the cache; it is built
     * once and shared by both read methods.
     */
    private val listType = object : TypeToken<List<DynamicField>>() {}.type

    /**
     * Passes a one-hour ExpirationTime and the API call as remoteDataSource, so the cache manager
     * chooses between the stored list and a network fetch.
     */
    override fun getDynamicDemographics(): Single<List<DynamicField>> =
        cacheManager.getCachedData(
            tag = KeyTag.DYNAMIC_DEMOGRAPHICS,
            key = DYNAMIC_DEMOGRAPHICS,
            typeOfT = listType,
            expirationTime = ExpirationTime(1, TimeUnit.HOURS),
            remoteDataSource = { api.getDynamicDemographics() }
        )

    /**
     * Synchronous and without a remote source. The 9999-day expiration, plus treating Expired the
     * same as Fresh, means any stored list is returned whatever its age, and an empty list when
     * nothing is stored.
     */
    override fun getDynamicDemographicsLocal(): List<DynamicField> = when (
            val response = cacheManager.getCachedData<List<DynamicField>>(
                key = DYNAMIC_DEMOGRAPHICS,
                typeOfT = listType,
                expirationTime = ExpirationTime(time = 9999, timeUnit = TimeUnit.DAYS),
            )
        ) {
            is CacheData.Fresh -> response.data
            is CacheData.Expired -> response.data
            is CacheData.NoData -> emptyList()
        }

    /**
     * Goes through getDynamicDemographics, so it may trigger a network fetch; an empty field list
     * gives false because any() on an empty list is false.
     */
    override fun hasUnsetDemographicsFields(): Single<Boolean> {
        return getDynamicDemographics().map { demographics ->
            demographics.map { it.value }.any { it == null }
        }
    }

    /**
     * Always calls the API, skipping the cache read, stores the result under the same tag and key,
     * then drops the value; if the call fails, the error reaches the Completable and nothing is
     * cached.
     */
    override fun prefetchData(): Completable {
        return api.getDynamicDemographics()
            .doOnSuccess { dynamicDemographics ->
                cacheManager.cacheData(
                    tag = KeyTag.DYNAMIC_DEMOGRAPHICS,
                    key = DYNAMIC_DEMOGRAPHICS,
                    data = dynamicDemographics,
                )
            }
            .ignoreElement()
    }

    /**
     * Caches the list the server returns rather than the submitted map, so later reads show the
     * server's view of every field.
     */
    override fun sendDemographics(data: Map<String, String>): Single<List<DynamicField>> {
        return api.setDynamicDemographics(data)
            .doOnSuccess { updatedData ->
                cacheManager.cacheData(
                    tag = KeyTag.DYNAMIC_DEMOGRAPHICS,
                    key = DYNAMIC_DEMOGRAPHICS,
                    data = updatedData,
                )
            }
    }

    override fun sendSingleDemographic(field: DynamicField): Single<DDUpdateItemResponse> {
        return api.updateSingleDemographics(mapOf(field.key to field.value))
            .doOnSuccess {
                // The response is not a field list, so the cached list cannot be patched here;
                // clearing the tag makes the next getDynamicDemographics go back to the API.
                cacheManager.clearCacheByTags(KeyTag.DYNAMIC_DEMOGRAPHICS)
            }
    }
}
