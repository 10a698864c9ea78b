package it.quanolio.shopping.domain.reward

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

/**
 * The card shown for a reward won by an action (celebration screens, action cards); null when there
 * is no reward.
 */
interface IMapRewardToItemCardUseCase {
    operator fun invoke(reward: RowItem.Reward?): RowRewardCardConfig?
}
