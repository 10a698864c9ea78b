package it.quanolio.shopping.ui.rows.types.games.details

import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

/**
 * What the game details screen shows. The view model fills it from the game; the screen reads it
 * through the text-named copies below, plain values so the screen can smart-cast the nullable ones.
 */
data class GameDetailsState(
    val imageMedia: Media,
    val title: String,
    val date: String,
    val description: String,
    val rewards: List<RowRewardCardConfig>?,
    val redeemButtonText: String,
    val canRedeem: Boolean,
    val costs: String?,
    val cantRedeemMessage: String?,
    val dialog: AlertDialogState = Dismissed,
) {

    /**
     * For previews: a state with no cannot-redeem message and no dialog, where showButton tells
     * whether the game can be opened.
     */
    constructor(
        image: Media,
        titleText: String,
        expiresText: String,
        descriptionText: String,
        rewardCards: List<RowRewardCardConfig>?,
        buttonText: String,
        showButton: Boolean,
        costText: String?,
    ) : this(
        imageMedia = image,
        title = titleText,
        date = expiresText,
        description = descriptionText,
        rewards = rewardCards,
        redeemButtonText = buttonText,
        canRedeem = showButton,
        costs = costText,
        cantRedeemMessage = null,
    )

    val image: Media = imageMedia
    val titleText: String = title
    val expiresText: String = date
    val descriptionText: String = description
    val rewardCards: List<RowRewardCardConfig>? = rewards
    val buttonText: String = redeemButtonText

    /** The open button shows only while the game can be played. */
    val showButton: Boolean = canRedeem
    val costText: String? = costs
    val cantRedeemText: String? = cantRedeemMessage
    val dialogState: AlertDialogState = dialog
}
