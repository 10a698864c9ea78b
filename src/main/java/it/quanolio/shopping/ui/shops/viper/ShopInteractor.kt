/*
 * Backs the shops screen's logic without keeping any state of its own. Shop and category lists
 * come straight from the shop repository as Rx Singles. Follow and unfollow actions for shops and
 * categories are passed to the subscriptions manager. Expand, collapse, skip and intro events are
 * reported through Events. Its three collaborators are resolved through Koin when first used.
 */
package it.quanolio.shopping.ui.shops.viper

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.Single
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.AnalyticsEvent.SkipType
import it.quanolio.shopping.util.events.model.Events

class ShopInteractor : BaseRxInteractor(), ShopContract.Interactor, KoinComponent {

    /**
     * Koin's inject() is a lazy delegate, so each dependency is looked up on first access rather
     * than when the interactor is constructed.
     */
    private val guestRepository: IGuestRepository by inject()
    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    private val shopRepository: IShopRepository by inject()

    override fun loadShopCategories(): Single<List<ShopCategory>> = shopRepository.getShopCategories()

    override fun getAllActiveShops(): Single<List<Shop>> = shopRepository.getShops()

    /**
     * The current follow state isn't passed in; the manager's toggle call is relied on to flip it.
     */
    override fun handleShopClick(shop: Shop, screen: ScreenEnum) {
        subscriptionsManager.toggleShopFollowing(shop.id, screen)
    }

    override fun handleShopCategoryClick(shopCategory: ShopCategory,
                                         followed: Boolean,
                                         screenEnum: ScreenEnum): Pair<ShopCategory, Boolean> {
        // Returns the category paired with its new state, which is the inverse of followed: for
        // example, followed = false calls followCategory and yields (category, true).
        return if (!followed) {
            subscriptionsManager.followCategory(shopCategory.id, screenEnum)

            Pair(shopCategory, true)
        } else {
            subscriptionsManager.unfollowCategory(shopCategory.id, screenEnum)

            Pair(shopCategory, false)
        }
    }

    override fun trackCategoryExpandEvent(shopCategory: ShopCategory, expanded: Boolean) {
        Timber.d("tracking expanded $expanded")
        if (expanded)
            Events.expandCategory(shopCategory)
        else {
            Events.collapseCategory(shopCategory)
        }
    }

    override fun trackExpandAllEvent(expanded: Boolean) {
        if (!expanded)
            Events.expandAll()
        else Events.collapseAll()
    }

    override fun logIntroShopsSubscribed() {
        // Reports every currently subscribed shop in one event, joined into a single
        // comma-separated string.
        Events.introShopsSubscribed(subscriptionsManager.subscribedShops.joinToString(","))
    }

    override fun logShopFollowSkipEvent() {
        Events.simpleEvent(SkipType.SHOP_FOLLOW)
    }

    override fun sendSubscriptions() {
        subscriptionsManager.syncSubscriptions()
    }
}
