/*
 * Opens the destination for a tapped search result using the routing's related context. Rewards,
 * activities and posts start their details activity. Each intent carries the item id, an id array
 * holding only that id, and a JSON list holding only that item. Shops go through
 * ShopDetailsNavigator, and films open their url in the browser. If the item's runtime class does
 * not match searchType, the safe cast gives null and nothing opens.
 */
package it.quanolio.shopping.ui.search

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.movie.Movie
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rows.types.activities.details.ActivityDetailsActivity
import it.quanolio.shopping.util.openUrlInBrowser
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchRouting : BaseRxRouting<Activity>(), SearchContract.Routing, KoinComponent {

    /**
     * Injected lazily, then used to serialize the single-item lists passed to details screens.
     */
    private val gson: Gson by inject()

    override fun goToDetails(searchType: SearchResultType, itemId: Int, item: Any?) {
        // When no context is attached, relatedContext is null and the call does nothing.
        relatedContext?.let { context ->
            when (searchType) {
                // A null item, or one of another class, makes the cast null and skips navigation.
                SearchResultType.prizes -> (item as? RowItem.Reward)?.let {
                    // The TypeToken gives Gson the list's element type for serialization, instead
                    // of only the runtime class of the list.
                    context.startActivity(
                        RewardDetailsActivity.createIntent(
                            context,
                            itemId,
                            listOf(itemId).toIntArray(),
                            gson.toJson(listOf(it), object : TypeToken<List<RowItem.Reward>>() {}.type)
                        )
                    )
                }
                SearchResultType.activities -> (item as? RowItem.Activity)?.let {
                    context.startActivity(
                        ActivityDetailsActivity.createIntent(
                            context,
                            itemId,
                            listOf(itemId).toIntArray(),
                            gson.toJson(listOf(it), object : TypeToken<List<RowItem.Activity>>() {}.type)
                        )
                    )
                }
                SearchResultType.posts -> (item as? RowItem.Post)?.let {
                    context.startActivity(
                        PostDetailsActivity.createIntent(
                            context,
                            itemId,
                            listOf(itemId).toIntArray(),
                            gson.toJson(listOf(it), object : TypeToken<List<RowItem.Post>>() {}.type)
                        )
                    )
                }
                // Shops start no intent here, because the navigator chooses between shop details
                // and shop posts.
                SearchResultType.shops -> (item as? Shop)?.let {
                    ShopDetailsNavigator(context).openDetailsOrShopPosts(it)
                }
                // Films open their external url instead of an in-app screen.
                SearchResultType.films -> (item as? Movie)?.let {
                    context.openUrlInBrowser(it.url)
                }
                else -> {}
            }
        }
    }
}
