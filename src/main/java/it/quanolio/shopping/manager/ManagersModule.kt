/*
 * Joins the storage and cache manager Koin modules into one list, storage first.
 */
package it.quanolio.shopping.manager

import it.quanolio.shopping.manager.cache.cacheManagerModule
import it.quanolio.shopping.manager.storage.storageManagerModule
import org.koin.core.module.Module

val managerModule: List<Module> = storageManagerModule + cacheManagerModule
