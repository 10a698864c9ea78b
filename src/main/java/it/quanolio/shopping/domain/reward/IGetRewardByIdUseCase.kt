package it.quanolio.shopping.domain.reward

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * One reward, loaded from the backend by id.
 */
interface IGetRewardByIdUseCase {
    operator fun invoke(id: Int): Single<RowItem.Reward>
}
