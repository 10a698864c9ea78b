/*
 * Fetches one reward by id in a single consumer API call and passes the backend's answer through,
 * with no caching or mapping.
 */
package it.quanolio.shopping.domain.reward

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi

class GetRewardByIdUseCase(
    private val consumerApi: ConsumerApi
) : IGetRewardByIdUseCase {

    override fun invoke(id: Int): Single<RowItem.Reward> = consumerApi.getReward(id)
}
