/*
 * Caches values in an IStorageManager along with the time they were saved, and groups their keys
 * under tags. cacheData stores the value under its key and the current epoch milliseconds under
 * the key plus "_date". It also adds both keys to a set saved under the tag's name, and
 * clearCacheByTags and expireCacheByTags walk that set. getCachedData compares the saved time with
 * an ExpirationTime to label the value, and its callback overload refetches and recaches anything
 * not fresh.
 */
package it.quanolio.shopping.manager.cache

import androidx.annotation.VisibleForTesting
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.util.widgets.passedAtLeast
import java.lang.reflect.Type
import java.util.Date
import timber.log.Timber

internal class CacheManager(private val storageManager: IStorageManager) : ICacheManager {

    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal const val DATE_KEY_SUFFIX = "_date"
    }

    /**
     * Gson type token for the tag's key set, needed because the generic element type is erased at
     * runtime.
     */
    private val keyTagItemsType: Type = object : TypeToken<MutableSet<String>>() {}.type

    // Records the key and its date key under the tag, so the tag can later clear or expire them
    @Synchronized
    private fun updateTagKeys(keyTag: KeyTag, key: String) {
        // Reads, changes and saves the tag set; the Synchronized lock stops two calls on this
        // instance from overwriting each other's additions. A missing set starts as {key,
        // key_date}.
        val keys = storageManager.getObject<MutableSet<String>>(keyTag.name, keyTagItemsType)?.also { keys ->
            if (!keys.contains(key)) {
                keys.add(key)
                keys.add(getDateKey(key))
            }
        } ?: mutableSetOf(key, getDateKey(key))
        storageManager.saveObject(keyTag.name, keys)
    }

    override fun <T> cacheData(keyTag: KeyTag, key: String, value: T) {
        updateTagKeys(keyTag, key)
        storageManager.saveObject(key, value)
        storageManager.saveObject(getDateKey(key), Date().time)
    }

    override fun clearCacheByTags(vararg keyTags: KeyTag) {
        keyTags.forEach { tag ->
            storageManager.getObject<Set<String>>(tag.name, keyTagItemsType)?.also { tagItems ->
                tagItems.forEach {
                    storageManager.clearKey(it)
                }
                storageManager.clearKey(tag.name)
            }
        }
    }

    override fun expireCacheByTags(vararg keyTags: KeyTag) {
        keyTags.forEach { tag ->
            storageManager.getObject<Set<String>>(tag.name, keyTagItemsType)?.also { tagItems ->
                tagItems.forEach {
                    // Only date keys change: setting them to 0L keeps the data but dates it to the
                    // epoch, so later lookups measure its age from there.
                    if (it.endsWith(DATE_KEY_SUFFIX)) storageManager.saveObject(it, 0L)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getCachedData(key: String, type: Type, expirationTime: ExpirationTime): CacheData<T> {
        val cachedData = storageManager.getObject(key, type) as? T
        val cachedAt = getCachedAtDate(key)?.let { Date(it) }

        return cachedData?.let {
            // A value with no saved date, or one older than expirationTime, is Expired. For
            // example, 5 MINUTES gives 300000 ms to passedAtLeast.
            cachedAt?.takeIf { !it.isOutdated(expirationTime) }?.let {
                CacheData.Fresh(cachedData)
            } ?: CacheData.Expired(cachedData)
        } ?: CacheData.NoData<T>().also { storageManager.clearKey(key) }
    }

    override fun <T> getCachedData(
        keyTag: KeyTag,
        key: String,
        type: Type,
        expirationTime: ExpirationTime,
        fetchFromWebCallback: () -> Single<T>
    ): Single<T> {
        return when (val cachedData = getCachedData<T>(key, type, expirationTime)) {
            is CacheData.Fresh -> {
                Timber.d("from cache")
                Single.just(cachedData.data)
            }
            else -> {
                Timber.d("from callback")
                // Both Expired and NoData refetch; the result is cached only on success, and
                // errors pass through without being cached.
                fetchFromWebCallback()
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { cacheData(keyTag, key, it) }
            }
        }
    }

    private fun getCachedAtDate(key: String) = storageManager.getObject<Long>(getDateKey(key), Long::class.java)
    private fun getDateKey(key: String) = "$key${DATE_KEY_SUFFIX}"
    private fun Date.isOutdated(expirationTime: ExpirationTime) =
        passedAtLeast(this, expirationTime.timeUnit.toMillis(expirationTime.quantity))

    override fun clearCacheByKey(key: String) {
        storageManager.clearKey(key)
    }
}
