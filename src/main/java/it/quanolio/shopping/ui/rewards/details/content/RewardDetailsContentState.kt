package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.ui.rows.types.common.ActionButtonState

/**
 * One reward page. Blank texts are hidden.
 */
data class RewardDetailsContentState(
    val imageUrl: String,
    val titleText: String,
    val infoText: String,
    val costText: String,
    val limitsText: String,
    val descriptionText: String,
    val warningText: String,
    val actionButtonState: ActionButtonState,
)
