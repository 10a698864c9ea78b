/*
 * Result of a cache lookup: a fresh value, an expired value, or nothing.
 */
package it.quanolio.shopping.manager.cache

sealed class CacheData<T> {
    data class Fresh<T>(val data: T) : CacheData<T>()
    data class Expired<T>(val data: T) : CacheData<T>()
    class NoData<T> : CacheData<T>()
}
