/*
 * Declares loading one activity by its numeric id, delivered as a Single.
 */
package it.quanolio.shopping.domain.activity

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Loads one activity.
 */
interface IGetActivityByIdUseCase {
    operator fun invoke(id: Int): Single<RowItem.Activity>
}
