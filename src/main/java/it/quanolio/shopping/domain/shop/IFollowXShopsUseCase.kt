package it.quanolio.shopping.domain.shop

import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult

/**
 * Completes the "follow X shops" action with the chosen shops and returns what it earned.
 */
interface IFollowXShopsUseCase {
    operator fun invoke(shopIds: List<Int>): Single<ActionResult>
}
