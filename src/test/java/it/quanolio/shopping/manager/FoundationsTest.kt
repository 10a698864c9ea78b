/*
 * Checks, through the app's injected cache manager, that expiring a tag keeps its entries' values
 * and marks them stale, and that clearing a tag drops them, while entries under other tags stay
 * fresh. Also checks how a point count picks singular or plural.
 */
package it.quanolio.shopping.manager

import it.quanolio.shopping.AppTest
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

/** Rules the screens rest on, as the started app wires them. */
class FoundationsTest : AppTest() {

    @Test
    fun aTagExpiresItsCachedDataAndClearsIt() {
        val cache = inject<ICacheManager>()
        val hour = ExpirationTime(1, TimeUnit.HOURS)
        cache.cacheData(KeyTag.ROWS_DATA, "rows_home", "rows")
        cache.cacheData(KeyTag.SEE_ALL_POSTS, "posts", "posts")

        assertEquals(CacheData.Fresh("rows"), cache.getCachedData<String>("rows_home", String::class.java, hour))
        cache.expireCacheByTags(KeyTag.ROWS_DATA)
        // Expired still carries the cached value, and only entries under ROWS_DATA change.
        assertEquals(CacheData.Expired("rows"), cache.getCachedData<String>("rows_home", String::class.java, hour))
        assertEquals(CacheData.Fresh("posts"), cache.getCachedData<String>("posts", String::class.java, hour))
        cache.clearCacheByTags(KeyTag.ROWS_DATA)
        // Clearing removes the entry, so the read gives NoData instead of Expired.
        assertTrue(cache.getCachedData<String>("rows_home", String::class.java, hour) is CacheData.NoData)
    }

    @Test
    fun pointsAreWrittenForTheirCount() {
        // Only a count of 1 is singular; a count of 5 and an uncounted amount are plural.
        assertEquals(
            listOf("point", "points", "points"),
            listOf(Plural.points(PluralType.Counted(1)), Plural.points(PluralType.Counted(5)), Plural.points(PluralType.NonCounted()))
        )
    }
}
