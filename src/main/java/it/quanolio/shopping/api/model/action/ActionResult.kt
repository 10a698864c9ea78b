package it.quanolio.shopping.api.model.action

import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

/**
 * What the app shows after an earning action: a title, a message and, when the action also won a
 * reward, that reward's card.
 */
class ActionResult(
    val title: String,
    val message: String,
    itemCard: RowRewardCardConfig? = null,
) {
    val reward: RowRewardCardConfig? = itemCard
}
