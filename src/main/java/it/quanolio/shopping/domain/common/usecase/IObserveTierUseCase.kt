package it.quanolio.shopping.domain.common.usecase

import io.reactivex.Observable
import it.quanolio.shopping.api.model.guest.Tier

/**
 * Emits the guest's tier each time it changes.
 */
interface IObserveTierUseCase {
    operator fun invoke(): Observable<Tier>
}
