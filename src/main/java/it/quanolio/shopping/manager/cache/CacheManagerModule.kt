/*
 * Registers CacheManager as the singleton ICacheManager, built with the IStorageManager from Koin.
 */
package it.quanolio.shopping.manager.cache

import org.koin.dsl.module

val cacheManagerModule = module {
    single<ICacheManager> { CacheManager(get()) }
}
