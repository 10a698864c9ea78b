package it.quanolio.shopping.monitoring.usecase

import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.monitoring.Region

/**
 * Records a visit of the guest to a region and returns what it earned.
 */
interface IRegionCheckInUseCase {
    operator fun invoke(region: Region): Single<ActionResult>
}
