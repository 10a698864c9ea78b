/*
 * Contract for redeeming a voucher by id, reporting only completion or failure.
 */
package it.quanolio.shopping.domain.voucher

import io.reactivex.Completable

interface IRedeemVoucherUseCase {
  operator fun invoke(id: String): Completable
}
