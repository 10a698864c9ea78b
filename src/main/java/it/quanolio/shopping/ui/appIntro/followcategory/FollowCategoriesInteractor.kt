/*
 * Provides data and actions for the intro screen where the user follows shop categories. Koin
 * injects the API client, the guest and shop repositories and the subscriptions manager.
 * Categories come from the shop repository, and follow and unfollow go to the subscriptions
 * manager. The final choice is logged to analytics and sent to the server with the local guest's
 * id, which callers must check for null first.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FollowCategoriesInteractor: BaseRxInteractor(), FollowCategoriesContract.Interactor, KoinComponent {

    /**
     * by inject is lazy, so each dependency is resolved on first access, not when the class is
     * built.
     */
    private val consumerApi by inject<ConsumerApi>()
    private val guestRepository by inject<IGuestRepository>()
    private val subscriptionsManager by inject<IShopSubscriptionsManager>()
    private val shopRepository by inject<IShopRepository>()

    override fun getShopCategories(): Single<List<ShopCategory>> = shopRepository.getShopCategories()

    /**
     * Null when no local guest is stored.
     */
    override fun getGuestId(): Int? = guestRepository.getLocalGuest()?.id

    override fun logSubscribedCategories(guestId: Int, subscribedCategories: String): Single<Unit> {
        // Fires as soon as this is called, even if the returned Single is never subscribed or
        // fails.
        Events.categoriesSubscribed(subscribedCategories)
        return consumerApi.followCategories(LogSubscriptionsRequest(subscribedCategories, guestId))
    }

    override fun logStartView(screen: AnalyticsEvent.ScreenEnum) = Events.startView(screen)

    override fun logStopView(screen: AnalyticsEvent.ScreenEnum) = Events.stopView(screen)

    override fun subscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum) {
        subscriptionsManager.followCategory(categoryId, screen)
    }

    override fun unsubscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum) {
        subscriptionsManager.unfollowCategory(categoryId, screen)
    }

}
