/*
 * Models the outcomes of a QR check-in as a sealed hierarchy, so a when over a result can cover
 * all four cases exhaustively.
 */
package it.quanolio.shopping.ui.qr.scanner

import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig

sealed class QRCheckInResult {
    data class Error(val message: String) : QRCheckInResult()

    data class SingleSuccess(
        val title: String,
        val message: String,
        val points: Int,
        val regionId: Int?,
        val regionName: String?,
        val reward: RowRewardCardConfig?
    ) : QRCheckInResult()

    /**
     * Has the same fields as SingleSuccess, with the reward named rewardCardConfig, so only the
     * type tells the two apart.
     */
    data class MultiSuccess(
        val title: String,
        val message: String,
        val points: Int,
        val regionId: Int?,
        val regionName: String?,
        val rewardCardConfig: RowRewardCardConfig?
    ) : QRCheckInResult()

    /**
     * Reports progress on an action toward goal, from progressFrom to progressTo, with an optional
     * card.
     */
    data class MultiProgress(
        val actionName: String,
        val goal: Int,
        val progressFrom: Int,
        val progressTo: Int,
        val actionCard: CardConfig?
    ) : QRCheckInResult()
}
