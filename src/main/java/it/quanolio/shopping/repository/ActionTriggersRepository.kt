/*
 * Supplies action triggers from the consumer API. The plain list is fetched on every call. The
 * list with codes goes through the cache manager under the loyalty balance tag, with a one-hour
 * expiry. Invalidating clears that tag, so it drops the cached codes list together with anything
 * else stored under the same tag.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * See [IActionTriggersRepository] interface.
 */
internal class ActionTriggersRepository(
    private val cacheManager: ICacheManager,
    private val consumerApi: ConsumerApi,
) : IActionTriggersRepository {

    override fun getActionTriggers(): Single<List<ActionTrigger>> =
        consumerApi.actionTriggersGet().map { atList -> atList.mapNotNull { action -> action.type?.let { action } } }

    /**
     * This Gson type token lets the cache rebuild a generic list, because type arguments are
     * erased at run time. It is set once in init.
     */
    private val actionTriggerTypeToken: Type
    /**
     * The endpoint is called only when the cache manager has no usable entry for this key.
     */
    override fun getActionTriggersWithCodes(): Single<List<ActionTrigger>> =
        cacheManager.getCachedData<List<ActionTrigger>>(
            KeyTag.LOYALTY_BALANCE,
            ACTIONS_WITH_CODES_CACHE_KEY,
            actionTriggerTypeToken,
            ExpirationTime(1, TimeUnit.HOURS),
            consumerApi::actionTriggersWithCodes
        )

    override fun invalidateCache(): Completable =
        Completable.fromAction { cacheManager.clearCacheByTags(KeyTag.LOYALTY_BALANCE) }

    init {
        actionTriggerTypeToken = object : TypeToken<List<ActionTrigger>>() {}.type
    }

    private companion object {
        const val ACTIONS_WITH_CODES_CACHE_KEY = "actions_with_codes_cache_key"
    }
}
