package it.quanolio.shopping.ui.rows.types.activities.details.content

import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState

/**
 * One activity page. Blank limits and cost texts are hidden; the description is HTML.
 */
data class ActivityDetailsContentState(
    val image: Media,
    val titleText: String,
    val timeText: String,
    val limitsText: String,
    val costText: String,
    val descriptionText: String,
    val actionButtonState: ActionButtonState,
)
