/*
 * Streams the guest's balance from the repository's guest observable, for callers that need live
 * updates rather than a one-off read.
 */
package it.quanolio.shopping.domain.common.usecase.balance

import io.reactivex.Observable

import it.quanolio.shopping.repository.IGuestRepository

class ObserveBalanceUseCase(
    private val guestRepository: IGuestRepository
) : IObserveBalanceUseCase {

    /**
     * Emits 0 first, then guest balances; distinctUntilChanged() suppresses consecutive repeats.
     */
    override fun invoke(): Observable<Int> {
        // Because 0 is emitted first, a real balance of 0 arriving next is dropped, so subscribers
        // see 0 only once.
        return guestRepository
            .observeGuest()
            .map { it.balance }
            .startWith(0)
            .distinctUntilChanged()
    }
}
