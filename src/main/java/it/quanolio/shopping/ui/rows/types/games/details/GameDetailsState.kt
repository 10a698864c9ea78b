package it.quanolio.shopping.ui.rows.types.games.details

import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

/**
 * What the game details screen shows. The view model fills it from the game; the screen reads it
 * through the text-named accessors below.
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

    val image: Media get() = imageMedia
    val titleText: String get() = title
    val expiresText: String get() = date
    val descriptionText: String get() = description
    val rewardCards: List<RowRewardCardConfig>? get() = rewards
    val buttonText: String get() = redeemButtonText

    /** The open button shows only while the game can be played. */
    val showButton: Boolean get() = canRedeem
    val costText: String? get() = costs
    val cantRedeemText: String? get() = cantRedeemMessage
    val dialogState: AlertDialogState get() = dialog
}
