package it.quanolio.shopping.repository

import it.quanolio.shopping.manager.cache.KeyTag

/**
 * Clears or expires groups of cached responses by their [KeyTag]. Clearing drops the data;
 * expiring keeps it but makes the next read refetch.
 */
interface ICacheCleaner {
    fun clearAll()
    fun clearHomeTabCaches()
    fun expireRowsAndRewardsCache()
    fun clearCacheByTags(vararg keyTags: KeyTag)
    fun expireCacheByTags(vararg keyTags: KeyTag)
}
