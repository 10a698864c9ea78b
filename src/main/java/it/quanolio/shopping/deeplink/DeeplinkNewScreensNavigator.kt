/*
 * Starts the details screen for an object the transient view model has already loaded, then ends
 * the transient activity through close, which sets RESULT_OK and finishes it. Rewards, activities,
 * competitions and posts go to their details activity with the object's id, a one-element id array
 * and a one-element JSON list, so the pager there holds just this object. Shops go through
 * ShopDetailsNavigator, which picks the screen itself. Games pass one JSON object instead of a
 * list. Each open method calls close only after starting the new screen.
 */
package it.quanolio.shopping.deeplink

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rows.types.activities.details.ActivityDetailsActivity
import it.quanolio.shopping.ui.rows.types.competitions.details.CompetitionDetailsActivity
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsActivity

/**
 * Opens each details screen the way the lists and the search do (a one-item JSON list, so the
 * screen pages only over this object) and then finishes the transient activity.
 */
class DeeplinkNewScreensNavigator(
    private val activity: Activity,
    private val gson: Gson,
    private val shopDetailsNavigator: ShopDetailsNavigator,
) : IDeeplinkNewScreensNavigator {

    override fun openReward(reward: RowItem.Reward) {
        // The anonymous TypeToken gives Gson the full List<RowItem.Reward> type, which erasure
        // would otherwise drop; the id array and the JSON list each hold one entry, so their
        // positions match.
        activity.startActivity(
            RewardDetailsActivity.createIntent(
                activity,
                reward.id,
                intArrayOf(reward.id),
                gson.toJson(listOf(reward), object : TypeToken<List<RowItem.Reward>>() {}.type)
            )
        )
        // Closing comes after startActivity, so the details screen is already launched when the
        // transient activity finishes.
        close()
    }

    /**
     * The parameter named activity hides the Activity field, which is why the lines below use
     * this.activity for the context.
     */
    override fun openActivity(activity: RowItem.Activity) {
        this.activity.startActivity(
            ActivityDetailsActivity.createIntent(
                this.activity,
                activity.id,
                intArrayOf(activity.id),
                gson.toJson(listOf(activity), object : TypeToken<List<RowItem.Activity>>() {}.type)
            )
        )
        close()
    }

    override fun openCompetition(competition: RowItem.Competition) {
        activity.startActivity(
            CompetitionDetailsActivity.createIntent(
                activity,
                competition.id,
                intArrayOf(competition.id),
                gson.toJson(listOf(competition), object : TypeToken<List<RowItem.Competition>>() {}.type)
            )
        )
        close()
    }

    override fun openPost(post: RowItem.Post) {
        activity.startActivity(
            PostDetailsActivity.createIntent(
                activity,
                post.id,
                intArrayOf(post.id),
                gson.toJson(listOf(post), object : TypeToken<List<RowItem.Post>>() {}.type)
            )
        )
        close()
    }

    override fun openShop(shop: Shop) {
        // ShopDetailsNavigator decides between the shop details and the shop posts; close runs
        // right after whichever it starts.
        shopDetailsNavigator.openDetailsOrShopPosts(shop)
        close()
    }

    override fun openGame(game: RowItem.Game) {
        // Unlike the other screens, the game screen takes the single object as JSON, with no id or
        // id array.
        activity.startActivity(GameDetailsActivity.createIntent(activity, gson.toJson(game)))
        close()
    }

    /**
     * RESULT_OK makes the main screen look for a pending destination again.
     */
    override fun close() {
        // The result is set before finish so that it is delivered with the finishing activity.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
