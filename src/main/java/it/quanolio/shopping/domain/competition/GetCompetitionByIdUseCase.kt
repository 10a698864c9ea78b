/*
 * Fetches one competition by id directly from the consumer API; no scheduler is applied here, so
 * threading is left to the caller.
 */
package it.quanolio.shopping.domain.competition

import io.reactivex.Single

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.rows.RowItem

class GetCompetitionByIdUseCase(
    private val consumerApi: ConsumerApi
) : IGetCompetitionByIdUseCase {

    override fun invoke(id: Int): Single<RowItem.Competition> {
        return consumerApi.getCompetition(id)
    }

}
