package it.quanolio.shopping.ui.rows.types.competitions.details.content

import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState

/**
 * One competition page. Blank texts are hidden; the description is HTML.
 */
data class CompetitionDetailsContentState(
    val image: Media,
    val titleText: String,
    val expiresText: String,
    val costText: String,
    val descriptionText: String,
    val actionButtonState: ActionButtonState,
)
