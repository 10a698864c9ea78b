package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.annotation.DrawableRes
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import kotlinx.parcelize.Parcelize

/**
 * A card whose opened content is a description followed by the reward it leads to.
 */
@Parcelize
data class CardConfigReward(
    @DrawableRes override val iconRes: Int,
    override val titleText: String,
    val descriptionText: String,
    override val isOpened: Boolean,
    val rowRewardCardConfig: RowRewardCardConfig,
) : CardConfig {

    /**
     * A card that explains an action (title and information) and shows the reward it earns.
     */
    constructor(
        @DrawableRes iconRes: Int,
        title: String,
        information: String,
        reward: RowRewardCardConfig,
        isExpanded: Boolean,
    ) : this(iconRes, title, information, isExpanded, reward)
}
