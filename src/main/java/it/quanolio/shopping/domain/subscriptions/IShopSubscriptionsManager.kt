package it.quanolio.shopping.domain.subscriptions

import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * The shops the guest follows, kept on the device and synced to the backend.
 */
interface IShopSubscriptionsManager : SubscribedShopsSource {
    fun followCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
    fun followShop(shopId: Int, screen: AnalyticsEvent.ScreenEnum)
    fun unfollowCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
    fun unfollowShop(shopId: Int, screen: AnalyticsEvent.ScreenEnum)
    fun toggleShopFollowing(shopId: Int, screen: AnalyticsEvent.ScreenEnum)
    fun isFollowed(shopId: Int): Boolean

    /**
     * Sends the followed shops to the backend when they differ from the last synced ones, or
     * always when [registerListeners] (forced) is true; [onSyncSuccess] runs after a successful
     * send.
     */
    fun syncSubscriptions(registerListeners: Boolean = false, onSyncSuccess: () -> Unit = {})
    fun setSubscribedShops(shopIds: Set<Int>)
    fun dispose()
}
