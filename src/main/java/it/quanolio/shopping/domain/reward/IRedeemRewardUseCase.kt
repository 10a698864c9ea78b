package it.quanolio.shopping.domain.reward

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Spends the guest's points on [RowItem.Reward]; emits on the IO scheduler.
 */
interface IRedeemRewardUseCase {
    operator fun invoke(reward: RowItem.Reward): Single<RedeemRewardResult>
}
