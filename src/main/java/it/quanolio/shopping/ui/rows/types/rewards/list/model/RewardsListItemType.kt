package it.quanolio.shopping.ui.rows.types.rewards.list.model

import it.quanolio.shopping.api.model.rows.RowItem

/**
 * An entry of the rewards list: the category chips on top, then the rewards.
 */
sealed class RewardsListItemType {

    /** The chips of the rewards' categories; the first one stands for all rewards. */
    data class Categories(val categories: List<RewardCategory>) : RewardsListItemType()

    data class Reward(val item: RowItem.Reward) : RewardsListItemType() {
        val id: Int get() = item.id
    }
}

/**
 * A category chip of the rewards list. A null [name] is the chip of all rewards.
 */
data class RewardCategory(
    val name: String?,
    val isSelected: Boolean,
) {
    val isAll: Boolean get() = name == null
}
