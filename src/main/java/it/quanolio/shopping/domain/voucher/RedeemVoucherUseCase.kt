/*
 * Redeems a voucher through the consumer API and saves the guest that the server returns as the
 * local guest. Callers see only success or failure.
 */
package it.quanolio.shopping.domain.voucher

import io.reactivex.Completable
import io.reactivex.Scheduler
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.repository.IGuestRepository

class RedeemVoucherUseCase(
  private val mainScheduler: Scheduler,
  private val ioScheduler: Scheduler,
  private val consumerApi: ConsumerApi,
  private val guestRepository: IGuestRepository,
) : IRedeemVoucherUseCase {

  /**
   * The request runs on ioScheduler and the guest is stored on mainScheduler. The id is sent in a
   * map under the key "id", and on error setLocalGuest is never called.
   */
  override fun invoke(id: String): Completable =
    consumerApi
      .redeemVoucher(mapOf("id" to id))
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)
      .doOnSuccess { guest ->
        guestRepository.setLocalGuest(guest)
      }
      .ignoreElement()
}
