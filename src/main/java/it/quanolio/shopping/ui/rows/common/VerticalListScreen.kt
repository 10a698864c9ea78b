/*
 * Gives each kind of full list its analytics screen, which EpoxyListVisibilityLogger uses when it
 * starts and stops the screen and its entries.
 */
package it.quanolio.shopping.ui.rows.common

import android.os.Parcelable
import it.quanolio.shopping.util.events.AnalyticsEvent
import kotlinx.parcelize.Parcelize

/**
 * The kind of full ("see all") list a [ListFragmentData] opens, with the analytics screen it logs.
 */
sealed class VerticalListScreen(val screen: AnalyticsEvent.ScreenEnum) : Parcelable

/**
 * Lists without their own data are singletons, so the parcel keeps only their kind.
 */
@Parcelize
object ActivitiesScreen : VerticalListScreen(AnalyticsEvent.ScreenEnum.ACTIVITIES)

@Parcelize
object CompetitionsScreen : VerticalListScreen(AnalyticsEvent.ScreenEnum.COMPETITIONS)

@Parcelize
object FilmsScreen : VerticalListScreen(AnalyticsEvent.ScreenEnum.FILMS)

@Parcelize
object GamesScreen : VerticalListScreen(AnalyticsEvent.ScreenEnum.GAMES)

@Parcelize
object PostsScreen : VerticalListScreen(AnalyticsEvent.ScreenEnum.POSTS)

@Parcelize
object RewardsScreen : VerticalListScreen(AnalyticsEvent.ScreenEnum.REWARDS)

/**
 * Every category logs the same REWARD_CATEGORY screen; the id and the name are carried through the
 * parcel with the kind.
 */
@Parcelize
data class RewardCategoryScreen(val categoryId: Int, val categoryName: String?) :
    VerticalListScreen(AnalyticsEvent.ScreenEnum.REWARD_CATEGORY)

/**
 * Every shop logs the same SHOP_POSTS screen; the shop is told apart only by shopId.
 */
@Parcelize
data class ShopPostsScreen(val shopId: Int, val shopName: String?) :
    VerticalListScreen(AnalyticsEvent.ScreenEnum.SHOP_POSTS)
