/*
 * Fetches base and extra posts, toggles following of a shop, and passes view and screen analytics
 * on to the events logger. Both post lists go through getPosts, so they share one cache tag and
 * differ only by URL.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class PostsListInteractor : BaseRxInteractor(), PostsListContract.Interactor, KoinComponent {
    private val api: IQuanolioApi by inject()
    private val cacheManager: ICacheManager by inject()
    private val subscriptionsManager: IShopSubscriptionsManager by inject()
    private val eventLogger by inject<IEventsLogger>()

    /**
     * Cached for one hour under SEE_ALL_POSTS, keyed by the URL, like the other full lists.
     */
    override fun getItems(dataUrl: String): Single<List<RowItem>> = getPosts(dataUrl)

    override fun getExtraPosts(extraDataUrl: String): Single<List<RowItem>> = getPosts(extraDataUrl)

    private fun getPosts(dataUrl: String): Single<List<RowItem>> {
        // The TypeToken keeps the element type List<RowItem.Post> for the cache manager, which
        // type erasure would otherwise lose.
        val type = object : TypeToken<List<RowItem.Post>>() {}.type
        // The map that follows widens List<RowItem.Post> to List<RowItem> to match the interface.
        return cacheManager.getCachedData<List<RowItem.Post>>(
            KeyTag.SEE_ALL_POSTS,
            dataUrl,
            type,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            api.getAllListPosts(dataUrl)
        }.map<List<RowItem>> { it }
    }

    override fun toggleShopSubscriptionById(shopId: Int): Single<RowItem.ExtraShops> =
        Single.fromCallable {
            // The state is read before the toggle, so the returned item shows it as it was. For
            // example, a followed shop 5 returns ExtraShops(5, true) even though it is now
            // unfollowed.
            val wasSubscribed = subscriptionsManager.isFollowed(shopId)
            subscriptionsManager.toggleShopFollowing(shopId, AnalyticsEvent.ScreenEnum.POSTS)
            RowItem.ExtraShops(shopId, wasSubscribed)
        }

    override fun startView(item: RowItem) {
        eventLogger.logViewStarted(item)
    }

    override fun stopView(item: RowItem, screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logViewStopped(item, screen)
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: VerticalListScreen) {
        eventLogger.logScreenStopped(screen)
    }
}
