/*
 * Turns taps on row entries and on "see all" into screen launches from the routing's related
 * context. For most entry kinds it collects the row's other loaded entries of the same kind and
 * passes the details screen their ids and a Gson JSON copy, so that screen can page between them.
 * Games, films and follow-more-shops take their own paths. See all builds a ListFragmentData from
 * the row's url and type. When there is no related context, each method returns without launching
 * anything.
 */
package it.quanolio.shopping.ui.rows

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.home.follow_more_shops.FollowMoreShopsActivity
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rows.allList.AllListActivity
import it.quanolio.shopping.ui.rows.common.ActivitiesScreen
import it.quanolio.shopping.ui.rows.common.CompetitionsScreen
import it.quanolio.shopping.ui.rows.common.FilmsScreen
import it.quanolio.shopping.ui.rows.common.GamesScreen
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.rows.common.PostsScreen
import it.quanolio.shopping.ui.rows.common.RewardCategoryScreen
import it.quanolio.shopping.ui.rows.common.RewardsScreen
import it.quanolio.shopping.ui.rows.common.SeeAllDataUrls
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.ui.rows.types.activities.details.ActivityDetailsActivity
import it.quanolio.shopping.ui.rows.types.competitions.details.CompetitionDetailsActivity
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsActivity
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.openUrlInBrowser
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RowsRouting : BaseRxRouting<Activity>(), RowsContract.Routing, KoinComponent {

    /**
     * Serialises entries into intent extras; each TypeToken keeps the generic list type, so Gson
     * writes the list with its element type.
     */
    private val gson: Gson by inject()

    /**
     * Details screens page through the loaded entries of the same kind in the tapped row; with no
     * related context the tap does nothing.
     */
    override fun goToRowItem(item: RowItem, row: Row) {
        val context = relatedContext ?: return
        // Item kinds not matched below open nothing.
        when (item) {
            is RowItem.Reward -> {
                // Example: a list row holds Reward 3, a placeholder Reward -1, Reward 7 and Post
                // 9. Tapping Reward 7 passes id 7, the ids [3, 7] and the JSON of those two
                // rewards. For a single row, or a list with no other loaded entry of this kind,
                // the list is just the tapped item.
                val rewards = row.loadedItems<RowItem.Reward>(item)
                context.startActivity(
                    RewardDetailsActivity.createIntent(
                        context,
                        item.id,
                        rewards.map { it.id }.toIntArray(),
                        gson.toJson(rewards, object : TypeToken<List<RowItem.Reward>>() {}.type)
                    )
                )
            }
            is RowItem.Post -> {
                val posts = row.loadedItems<RowItem.Post>(item)
                context.startActivity(
                    PostDetailsActivity.createIntent(
                        context,
                        item.id,
                        posts.map { it.id }.toIntArray(),
                        gson.toJson(posts, object : TypeToken<List<RowItem.Post>>() {}.type)
                    )
                )
            }
            is RowItem.Activity -> {
                val activities = row.loadedItems<RowItem.Activity>(item)
                context.startActivity(
                    ActivityDetailsActivity.createIntent(
                        context,
                        item.id,
                        activities.map { it.id }.toIntArray(),
                        gson.toJson(activities, object : TypeToken<List<RowItem.Activity>>() {}.type)
                    )
                )
            }
            is RowItem.Game -> context.startActivity(
                GameDetailsActivity.createIntent(context, gson.toJson(item, object : TypeToken<RowItem.Game>() {}.type))
            )
            is RowItem.Competition -> {
                val competitions = row.loadedItems<RowItem.Competition>(item)
                context.startActivity(
                    CompetitionDetailsActivity.createIntent(
                        context,
                        item.id,
                        competitions.map { it.id }.toIntArray(),
                        gson.toJson(competitions, object : TypeToken<List<RowItem.Competition>>() {}.type)
                    )
                )
            }
            // Films open their page in a browser rather than an in-app screen.
            is RowItem.Film -> context.openUrlInBrowser(item.url)
            // Only a list row carries the type, title and id that the shops screen needs; under a
            // single row this entry opens nothing.
            RowItem.FollowMoreShops -> (row as? Row.List)?.let {
                context.startActivity(
                    Intent(context, FollowMoreShopsActivity::class.java).apply {
                        putExtra(FollowMoreShopsActivity.ROW_TYPE, it.rowType)
                        putExtra(FollowMoreShopsActivity.ROW_TITLE, it.title)
                        putExtra(FollowMoreShopsActivity.ROW_ID, it.id)
                    }
                )
            }
            else -> Unit
        }
    }

    /**
     * Rows without a "see all" url, and kinds without a full list, open nothing.
     */
    override fun goToSeeAll(row: Row) {
        val context = relatedContext ?: return
        // A null from the Unknown row or from listFragmentData ends the call here without
        // launching.
        val listFragmentData = when (row) {
            is Row.List -> listFragmentData(row.id, row.rowType, row.title, row.seeAllUrl, row.seeAllExtra)
            is Row.Single -> listFragmentData(row.id, row.rowType, row.title, row.seeAllUrl, row.seeAllExtra)
            Row.Unknown -> null
        } ?: return
        context.startActivity(AllListActivity.createIntent(context, listFragmentData))
    }

    override fun goToSignIn(screen: AnalyticsEvent.ScreenEnum) {
        val context: Context = relatedContext ?: return
        context.startActivity(AuthActivity.createIntent(context, AuthScreenType.InContext(screen)))
    }

    private fun listFragmentData(
        id: Int,
        rowType: RowType,
        title: String,
        seeAll: String,
        seeAllExtra: String,
    ): ListFragmentData? {
        // A blank url, such as "" or "  ", means the row has no full list.
        if (seeAll.isBlank()) return null
        // The singular and plural types open the same list screen. Because this when is
        // exhaustive, a new RowType needs a branch here.
        val listType: VerticalListScreen = when (rowType) {
            RowType.ACTIVITIES, RowType.ACTIVITY -> ActivitiesScreen
            RowType.COMPETITIONS, RowType.COMPETITION -> CompetitionsScreen
            RowType.FILMS, RowType.FILM -> FilmsScreen
            RowType.GAMES, RowType.GAME -> GamesScreen
            RowType.POSTS, RowType.POST -> PostsScreen
            RowType.REWARDS, RowType.REWARD -> RewardsScreen
            // Only a reward category carries the row's id and title into its screen.
            RowType.REWARD_CATEGORY -> RewardCategoryScreen(id, title)
            // UNKNOWN returns from the whole function, not just from the when.
            RowType.UNKNOWN -> return null
        }
        return ListFragmentData(SeeAllDataUrls(seeAll, seeAllExtra), title, listType)
    }

    /** The row's loaded entries of [item]'s kind (placeholders left out); just [item] for a single row. */
    private inline fun <reified T : RowItem> Row.loadedItems(item: T): List<T> =
        ((this as? Row.List)?.items?.filterIsInstance<T>()?.filter { it.id != PLACEHOLDER_ID } ?: emptyList())
            .ifEmpty { listOf(item) }

    private companion object {
        /** The id RowsParser gives loading placeholders. */
        const val PLACEHOLDER_ID = -1
    }
}
