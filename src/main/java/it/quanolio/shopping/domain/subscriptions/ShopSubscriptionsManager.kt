/*
 * Keeps the set of followed shop ids in local storage and pushes it to the API for the local
 * guest. Single-shop follow and unfollow write the set at once and then load the shop only to log
 * analytics, while category actions load the category list first and add or remove all its active
 * shops in the async callback. Each local change clears the loyalty balance and posts caches and
 * expires the rows cache. syncSubscriptions sends the stored set when forced or when it differs
 * from the last synced set, and a successful send records it as last synced.
 */
package it.quanolio.shopping.domain.subscriptions

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.model.IdWrapper
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.util.addToComposite
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import timber.log.Timber

class ShopSubscriptionsManager(
    private val storageManager: IStorageManager,
    private val cacheCleaner: ICacheCleaner,
    private val shopRepository: IShopRepository,
    private val api: IQuanolioApi,
    private val guestRepository: IGuestRepository,
) : IShopSubscriptionsManager {
    /**
     * Only sync requests from sendShops are added here, so dispose does not cancel the category or
     * shop lookups.
     */
    private val disposable = CompositeDisposable()

    private fun clearPostsCacheAndExpireHomeTabCache() {
        cacheCleaner.clearCacheByTags(
            KeyTag.LOYALTY_BALANCE,
            KeyTag.SEE_ALL_POSTS
        )
        cacheCleaner.expireCacheByTags(KeyTag.ROWS_DATA)
    }

    override fun followCategory(
        categoryId: Int,
        screen: AnalyticsEvent.ScreenEnum,
    ) {
        // The set is read and saved inside the callback, so it reflects storage when the lookup
        // finishes, not when the call was made. Following a category with active shops 3 and 5
        // while the set is {1,3} saves {1,3,5}, since the set absorbs the duplicate.
        val source = getShopCategory(categoryId).subscribeOn(Schedulers.io())
        source.subscribeSafe { shopCategory ->
            val shopIdsToAdd: List<Int> = shopCategory
                .activeShops
                .map { shop -> shop.id }
            val newSubscribedIds = subscribedIds
                .toMutableSet()
                .apply {
                    addAll(shopIdsToAdd)
                }
            saveSubscribedIds(newSubscribedIds)
            clearPostsCacheAndExpireHomeTabCache()
            Events.subscribeToShops(
                shopCategory.activeShops,
                screen
            )
            Events.subscribeToShopCategory(
                shopCategory,
                shopCategory.activeShops,
                screen
            )
        }
    }

    override fun followShop(
        shopId: Int,
        screen: AnalyticsEvent.ScreenEnum,
    ) {
        // The set is saved before the shop lookup, so isFollowed changes at once even if the
        // lookup fails; the lookup feeds only the analytics event.
        val newSubscribedIds = subscribedIds.toMutableSet()
        newSubscribedIds += shopId

        saveSubscribedIds(newSubscribedIds)
        clearPostsCacheAndExpireHomeTabCache()

        val source = shopRepository.getShopById(shopId).subscribeOn(Schedulers.io())
        source.subscribeSafe { shop ->
            Events.subscribedToShop(
                shop,
                screen
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun syncSubscriptions(
        forced: Boolean,
        doAfterSuccess: () -> Unit,
    ) {
        // Without a local guest nothing is sent and doAfterSuccess never runs.
        val guest = guestRepository.getLocalGuest() ?: return
        val subscribedShopIds = subscribedIds
        if (forced) {
            sendShops(guest, subscribedShopIds, doAfterSuccess)
        } else {
            val lastSyncedShopIds: Set<Int> = lastSyncedShopIds
            // Set equality ignores order, so a stored {2,1} against a synced {1,2} sends nothing,
            // and doAfterSuccess is not called either.
            if (lastSyncedShopIds != subscribedShopIds) {
                sendShops(guest, subscribedShopIds, doAfterSuccess)
            }
        }
    }

    override fun toggleShopFollowing(
        shopId: Int,
        screen: AnalyticsEvent.ScreenEnum,
    ) {
        if (isFollowed(shopId)) {
            unfollowShop(shopId, screen)
        } else {
            followShop(shopId, screen)
        }
    }

    override fun unfollowCategory(
        categoryId: Int,
        screen: AnalyticsEvent.ScreenEnum,
    ) {
        val source = getShopCategory(categoryId).subscribeOn(Schedulers.io())
        source.subscribeSafe { shopCategory ->
            val shopIdsToRemove: List<Int> = shopCategory
                .activeShops
                .map { shop -> shop.id }
            val newSubscribedIds = subscribedIds
                .toMutableSet()
                .apply {
                    // This also drops shops in the category that were followed one by one.
                    removeAll(shopIdsToRemove)
                }
            saveSubscribedIds(newSubscribedIds)
            clearPostsCacheAndExpireHomeTabCache()
            Events.unsubscribeFromShops(
                shopCategory.activeShops,
                screen
            )
            Events.unsubscribeToShopCategory(
                shopCategory,
                shopCategory.activeShops,
                screen
            )
        }
    }

    override fun unfollowShop(
        shopId: Int,
        screen: AnalyticsEvent.ScreenEnum,
    ) {
        val newSubscribedIds = subscribedIds.toMutableSet()
        newSubscribedIds -= shopId

        saveSubscribedIds(newSubscribedIds)
        clearPostsCacheAndExpireHomeTabCache()

        val source = shopRepository.getShopById(shopId).subscribeOn(Schedulers.io())
        source.subscribeSafe { shop ->
            Events.unsubscribedToShop(
                shop,
                screen
            )
        }
    }

    /**
     * Reads storage on every call, so it sees changes from any method that saved the set.
     */
    override fun isFollowed(shopId: Int): Boolean = shopId in subscribedIds

    override fun setSubscribedShops(shopIds: Set<Int>) {
        saveSubscribedIds(shopIds)
    }

    override fun getSubscribedShops(): MutableList<Int> {
        return subscribedIds.toMutableList()
    }

    private val subscribedIds: Set<Int>
        get() = storageManager
            .getIntSet(key = SUBSCRIBED_SHOPS_IDS_KEY)

    private fun getShopCategory(categoryId: Int): Single<ShopCategory> =
        shopRepository
            .getShopCategories()
            .map { categories -> categories.first { it.id == categoryId } }

    override fun dispose() {
        Timber.d("disposing")
        // The guard avoids disposing twice.
        if (!disposable.isDisposed) disposable.dispose()
    }

    @VisibleForTesting
    var lastSyncedShopIds: Set<Int>
        get() = storageManager.getIntSet(key = LAST_SYNC_SHOP_IDS_KEY)
        set(value) {
            storageManager.saveIntSet(key = LAST_SYNC_SHOP_IDS_KEY, ints = value)
        }

    private fun saveSubscribedIds(shopIds: Set<Int>) {
        storageManager.saveIntSet(key = SUBSCRIBED_SHOPS_IDS_KEY, ints = shopIds)
    }

    // Sends the subscribed shop ids to the API and stores them as the last synced ones
    private fun sendShops(
        guest: Guest,
        subscribedShopIds: Set<Int>,
        doAfterSuccess: () -> Unit = {},
    ) {
        // doAfterSuccess and map sit upstream of onErrorReturn, so on a failed request neither
        // runs: the last synced set keeps its old value and the next non-forced sync sends again.
        // On success, map stores the last synced set before the doAfterSuccess callback fires,
        // because doAfterSuccess runs only after downstream has received the value.
        api.guestsIdRelationshipsSubscriptionsPutSingle(
            guestId = guest.id,
            shopIds = subscribedShopIds.map { id -> IdWrapper(id = id) }
        )
            .subscribeOn(Schedulers.io())
            .doAfterSuccess { doAfterSuccess() }
            .map { lastSyncedShopIds = subscribedShopIds }
            .onErrorReturn { listOf<Shop>() }
            .subscribeSafe {
                Timber.d("Shops synced")
            }
            .addToComposite(disposable)
    }

    companion object {
        /**
         * Both keys name sets in the storage manager; subscribed and last synced ids must stay
         * under separate keys for the change check to work.
         */
        @VisibleForTesting
        const val LAST_SYNC_SHOP_IDS_KEY = "last_sync_shop_ids"

        @VisibleForTesting
        const val SUBSCRIBED_SHOPS_IDS_KEY = "subscribed_ids"
    }
}
