package it.quanolio.shopping.domain.common.usecase.balance

import io.reactivex.Observable

/**
 * Emits the guest's point balance each time it changes, starting with 0.
 */
interface IObserveBalanceUseCase {
    operator fun invoke(): Observable<Int>
}
