package it.quanolio.shopping.domain.demographics

import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.demographics.DynamicField
import java.util.Optional

/**
 * Saves one demographics field; the result holds the points action it triggered, if any.
 */
interface IUpdateDemographicsItemUseCase {
    operator fun invoke(field: DynamicField): Single<Optional<ActionResult>>
}
