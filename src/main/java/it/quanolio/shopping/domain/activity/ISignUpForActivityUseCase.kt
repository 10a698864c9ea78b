package it.quanolio.shopping.domain.activity

import io.reactivex.Completable
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Signs the guest up for an activity.
 */
interface ISignUpForActivityUseCase {
    operator fun invoke(activity: RowItem.Activity): Completable
}
