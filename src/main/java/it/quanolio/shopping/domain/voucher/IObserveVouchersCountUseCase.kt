package it.quanolio.shopping.domain.voucher

import io.reactivex.Observable

/**
 * Emits how many vouchers the guest holds, starting with 0.
 */
interface IObserveVouchersCountUseCase {
    operator fun invoke(): Observable<Int>
}
