package it.quanolio.shopping.ui.home.follow_more_shops

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * A description on top, then one row per shop with its follow button. Clicks go out on
 * [uiEvents]; the follow state of each shop is read from [subscriptionsManager] on every build.
 */
class FollowMoreShopsListController(
    private val uiEvents: PublishSubject<UiEvent>,
    context: Context,
    private val rowTitle: String,
    private val subscriptionsManager: IShopSubscriptionsManager
) : EpoxyController() {

    private val description = context.getString(R.string.follow_more_shops_description)

    private val shops: MutableList<Shop> = mutableListOf()

    fun setShops(newShops: List<Shop>) {
        shops.clear()
        shops.addAll(newShops)
        requestModelBuild()
    }

    override fun buildModels() {
        // Epoxy's builder blocks are a DSL scope that hides this controller's members, so they
        // are read here first.
        val rowTitle = rowTitle
        val description = description
        val subscriptionsManager = subscriptionsManager
        val uiEvents = uiEvents
        descriptionListItem {
            id("description_$rowTitle")
            description(description)
        }
        shops.forEach { shop ->
            followShopListItem {
                id(shop.id)
                shopName(shop.name)
                shopLogo(shop.logo)
                shopSubscribed(subscriptionsManager.isFollowed(shop.id))
                allowMissingLogo(true)
                onClick { uiEvents.onNext(FollowMoreShopsEvents.ShopClicked(shop)) }
                onFollowClicked { uiEvents.onNext(FollowMoreShopsEvents.ShopFollowClicked(shop)) }
            }
        }
    }
}
