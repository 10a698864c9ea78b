package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.lang.reflect.Type

/*
 * Some repositories call the cache with the type named typeOfT and the fetch named
 * remoteDataSource; these forward to [ICacheManager].
 */

/**
 * Cached value while fresh, otherwise [remoteDataSource] (its result is cached under [tag]).
 */
internal fun <T> ICacheManager.getCachedData(
    tag: KeyTag = KeyTag.NO_TAG,
    key: String,
    typeOfT: Type,
    expirationTime: ExpirationTime,
    remoteDataSource: () -> Single<T>,
): Single<T> = getCachedData(tag, key, typeOfT, expirationTime, remoteDataSource)

/**
 * Only the cache: Fresh, Expired or NoData.
 */
internal fun <T> ICacheManager.getCachedData(
    key: String,
    typeOfT: Type,
    expirationTime: ExpirationTime,
): CacheData<T> = getCachedData(key, typeOfT, expirationTime)
