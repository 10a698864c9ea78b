package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.api.model.rows.RowItem

/**
 * The page state of [reward] for a guest who is (or is not) [signedIn], in a mall with or without
 * points.
 */
interface ICreateRewardDetailsContentStateUseCase {
    operator fun invoke(
        reward: RowItem.Reward,
        isPointsEnabled: Boolean,
        signedIn: Boolean,
    ): RewardDetailsContentState
}
