/*
 * Turns sets of cache tags into bulk calls on the cache manager. One set is every tag except the
 * never-delete tag. The other is the home tab set: rows, loyalty balance and the see-all lists,
 * which can be removed outright or only expired. The vararg methods pass their tags straight
 * through with the spread operator.
 */
package it.quanolio.shopping.repository

import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag

internal class CacheCleaner(
    private val cacheManager: ICacheManager
) : ICacheCleaner {

    /**
     * The set is built from KeyTag.values(), so a newly added tag is cleared too unless it is the
     * never-delete one.
     */
    override fun clearAll() = clearCacheByTags(*KeyTag.values().filter { it != KeyTag.NEVER_DELETE_TAG }.toTypedArray())

    override fun clearHomeTabCaches() {
        clearCacheByTags(
            KeyTag.ROWS_DATA,
            KeyTag.LOYALTY_BALANCE,
            KeyTag.SEE_ALL_POSTS,
            KeyTag.SEE_ALL_ACTIVITIES,
            KeyTag.SEE_ALL_COMPETITIONS,
            KeyTag.SEE_ALL_REWARDS,
            KeyTag.SEE_ALL_GAMES
        )
    }

    /**
     * This uses the same tags as clearHomeTabCaches but expires them instead of removing them. A
     * tag added to one list is not picked up by the other.
     */
    override fun expireRowsAndRewardsCache() {
        expireCacheByTags(
            KeyTag.ROWS_DATA,
            KeyTag.LOYALTY_BALANCE,
            KeyTag.SEE_ALL_POSTS,
            KeyTag.SEE_ALL_ACTIVITIES,
            KeyTag.SEE_ALL_COMPETITIONS,
            KeyTag.SEE_ALL_REWARDS,
            KeyTag.SEE_ALL_GAMES
        )
    }

    override fun clearCacheByTags(vararg keyTags: KeyTag) = cacheManager.clearCacheByTags(*keyTags)

    override fun expireCacheByTags(vararg keyTags: KeyTag) = cacheManager.expireCacheByTags(*keyTags)
}
