package it.quanolio.shopping.manager.cache

import io.reactivex.Single
import java.lang.reflect.Type

/**
 * Contract for caching server responses by key. The first getCachedData returns the cached value
 * while it is still valid; otherwise it emits what response yields. The second getCachedData only
 * reads the cache and returns a CacheData. A tag groups keys so they can be handled together.
 * clearCacheByTags removes their data. expireCacheByTags keeps the data but resets the last cache
 * time, so the next tagged read counts as expired. NO_TAG is the default tag.
 */
interface ICacheManager {

    /**
     * Retrieve cached data. The data in cache can be either invalidated, if the 'time' passed is
     * equal or greater than the 'expirationTime' set by the user when the data was cached, and the
     * 'response' method will emit the new data. Otherwise, if the cached data is still valid,
     * the 'response' method will emit the cached data only.
     *
     * @param tag: required KeyTag to pass whenever you want to invalidate the cache and emit the
     * new data retrieved from the 'response' method.
     * @param key: key to identify data stored in cache.
     * @param type: type class (Java Class) to be returned after getting the data from the cache.
     * @param time: validity period of the data to be retrieved. If the 'time' passed is
     * equal or greater than the 'expirationTime' set by the user when the data was cached,
     * then the data is no longer valid.
     * @param response: data from servers to emit if there is no cached data or if it's expired.
     * @return the data retrieved from cache, or the data from servers.
     */
    fun <T> getCachedData(
        tag: KeyTag = KeyTag.NO_TAG,
        key: String,
        typeToken: Type,
        expirationTime: ExpirationTime,
        onCachedMissing: () -> Single<T>,
    ): Single<T>

    /**
     * Cache data retrieved from servers.
     *
     * @param tag: tag associated to this data.
     * @param key: key to identify data cached.
     * @param response: data to be cached.
     */
    fun <T> cacheData(
        tag: KeyTag,
        key: String,
        data: T,
    )

    /**
     * Retrieve only cached data without calling any services.
     *
     * @param key: key to identify data stored in cache.
     * @param type: type class (Java Class) to be returned after getting the data from the cache.
     * @param time: validity period of the data to be retrieved. If the 'time' passed is
     * equal or greater than the 'expirationTime' set by the user when the data was cached,
     * then the data is no longer valid.
     */
    fun <T> getCachedData(
        key: String,
        typeToken: Type,
        expirationTime: ExpirationTime,
    ): CacheData<T>

    /**
     * Clear data associated to a specific key.
     *
     * @param key: key associated to data to remove.
     */
    fun clearCacheByKey(key: String)

    /**
     * Clear all data associated to each tag.
     *
     * @param tags: varargs of tags associated to data to remove from cache.
     */
    fun clearCacheByTags(vararg tags: KeyTag)

    /**
     * Reset the last cache time value associated to all tags, in this way data will be
     * invalidated by the next call to 'getCachedData' with that tags.
     *
     * @param tags: varargs of tags to invalidate.
     */
    fun expireCacheByTags(vararg tags: KeyTag)
}
