package it.quanolio.shopping.domain.activity

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi

/**
 * The backend has no activity-by-id call: the activity is looked up in the home rows.
 */
class GetActivityByIdUseCase(
    private val consumerApi: ConsumerApi
) : IGetActivityByIdUseCase {

    override fun invoke(id: Int): Single<RowItem.Activity> =
        consumerApi.findHomeRowItem<RowItem.Activity>(id)
}
