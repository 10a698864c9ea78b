package it.quanolio.shopping.ui.rewards.wallet.usecase

import it.quanolio.shopping.api.model.guest.Voucher
import it.quanolio.shopping.repository.IGuestRepository

/**
 * Reads the vouchers of the locally stored guest; empty when no guest is stored.
 */
class GetVouchersUseCase(
    private val guestRepository: IGuestRepository
) : IGetVouchersUseCase {

    override fun invoke(): List<Voucher> =
        guestRepository.getLocalGuest()?.vouchers ?: emptyList()
}
