package it.quanolio.shopping.domain.common.usecase

import io.reactivex.Observable
import it.quanolio.shopping.api.model.guest.Tier
import it.quanolio.shopping.repository.IGuestRepository

class ObserveTierUseCase(private val guestRepository: IGuestRepository) : IObserveTierUseCase {

    override fun invoke(): Observable<Tier> {
        // Guests without a tier are dropped, so the `!!` cannot throw. distinctUntilChanged() drops
        // only repeats of the current tier.
        return guestRepository.observeGuest().filter {
            it.tier != null
        }.map {
            it.tier!!
        }.distinctUntilChanged()
    }

}
