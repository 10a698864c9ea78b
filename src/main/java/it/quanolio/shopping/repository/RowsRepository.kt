/*
 * Loads rows in two stages, each with a cache read and a web fetch: first the initial rows for a
 * location and id, then the contents of list rows requested by their ids. On success, each web
 * fetch writes its result under the ROWS_DATA tag. It uses the same key its matching cache reader
 * builds, so a later read finds it within one hour. Both cache reads decode with the single shared
 * List<Row> type token.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.rows.RowsDataUrlBundle
import java.util.concurrent.TimeUnit

class RowsRepository(
    private val consumerApi: ConsumerApi,
    private val cacheManager: ICacheManager
) : IRowsRepository {

    private val typeToken = object : TypeToken<List<Row>>() {}.type

    /**
     * Returns the CacheData wrapper unchanged, so the caller decides whether an Expired entry is
     * still usable.
     */
    override fun getInitialDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>> =
        cacheManager.getCachedData<List<Row>>(
            key = getInitialResponseCacheKey(urlDataBundle = urlDataBundle),
            typeToken = typeToken,
            expirationTime = ExpirationTime(time = 1, timeUnit = TimeUnit.HOURS)
        )

    override fun getInitialDataFromWeb(urlDataBundle: RowsDataUrlBundle): Single<List<Row>> =
        consumerApi
            .getInitialHomeRows<List<Row>>(
                location = urlDataBundle.location,
                id = urlDataBundle.id
            )
            .doOnSuccess {
                cacheManager.cacheData(
                    tag = KeyTag.ROWS_DATA,
                    key = getInitialResponseCacheKey(urlDataBundle),
                    data = it
                )
            }

    override fun getListRowsDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>> =
        cacheManager.getCachedData<List<Row>>(
            key = getRowsResponseCacheKey(urlDataBundle),
            typeToken = typeToken,
            expirationTime = ExpirationTime(1, TimeUnit.HOURS)
        )

    override fun getListRowsDataFromWeb(urlDataBundle: RowsDataUrlBundle, listRows: List<Row.List>): Single<List<Row>> =
        consumerApi
            .getHomeRows<List<Row>>(
                featurePressQuery = listRows.map { it.id }.joinToString(",")
            )
            .doOnSuccess {
                cacheManager.cacheData(
                    tag = KeyTag.ROWS_DATA,
                    key = getRowsResponseCacheKey(urlDataBundle),
                    data = it
                )
            }

    /**
     * Keys concatenate location, id and a suffix, e.g. location "it" and id 5 give
     * "it5rowsResponse"; the two suffixes keep the initial and list responses for one bundle
     * apart.
     */
    private fun getInitialResponseCacheKey(urlDataBundle: RowsDataUrlBundle) =
        "${urlDataBundle.location}${urlDataBundle.id}$INITIAL_ROW_RESPONSE_CACHE_KEY"

    private fun getRowsResponseCacheKey(urlDataBundle: RowsDataUrlBundle) =
        "${urlDataBundle.location}${urlDataBundle.id}$LIST_ROW_RESPONSE_CACHE_KEY"

    private companion object {
        @Deprecated("This code is duplicated just because the endpoint is duplicated," +
                "once they will merge it we will also update the code here")
        const val INITIAL_ROW_RESPONSE_CACHE_KEY = "rowsResponse"

        @Deprecated("This code is duplicated just because the endpoint is duplicated, " +
                "once they will merge it we will also update the code here")
        const val LIST_ROW_RESPONSE_CACHE_KEY = "rowsContentResponse"
    }
}
