package it.quanolio.shopping.deeplink

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop

/**
 * Opens the screen of an object that a deep link named, once the transient activity has loaded it.
 */
interface IDeeplinkNewScreensNavigator {
    fun openReward(reward: RowItem.Reward)

    fun openActivity(activity: RowItem.Activity)

    fun openCompetition(competition: RowItem.Competition)

    fun openPost(post: RowItem.Post)

    fun openShop(shop: Shop)

    fun openGame(game: RowItem.Game)

    /**
     * Ends the transient screen.
     */
    fun close()
}
