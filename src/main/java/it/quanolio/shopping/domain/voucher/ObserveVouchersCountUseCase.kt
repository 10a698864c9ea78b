/*
 * Emits how many vouchers the stored guest holds. It starts with 0 before any guest arrives and
 * counts a null voucher list as 0, so a guest with 3 vouchers yields 0 and then 3.
 */
package it.quanolio.shopping.domain.voucher

import io.reactivex.Observable
import it.quanolio.shopping.repository.IGuestRepository

class ObserveVouchersCountUseCase(
  private val guestRepository: IGuestRepository,
) : IObserveVouchersCountUseCase {

  override fun invoke(): Observable<Int> =
    guestRepository
      .observeGuest()
      .map { it.vouchers?.size ?: 0 }
      .startWith(0)
}
