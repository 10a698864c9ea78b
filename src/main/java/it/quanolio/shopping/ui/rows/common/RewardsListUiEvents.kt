package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategory

/**
 * Events only the rewards list sends.
 */
sealed class RewardsListUiEvents : AllListUiEvents() {
    /** A category chip was tapped: the list shows that category's rewards. */
    data class CategoryClicked(val category: RewardCategory) : RewardsListUiEvents()
}
