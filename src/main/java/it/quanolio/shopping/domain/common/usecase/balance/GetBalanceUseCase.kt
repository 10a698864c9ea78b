/*
 * Reads the locally stored guest's balance synchronously.
 */
package it.quanolio.shopping.domain.common.usecase.balance

import it.quanolio.shopping.repository.IGuestRepository

class GetBalanceUseCase(
    private val guestRepository: IGuestRepository
) : IGetBalanceUseCase {

    override fun invoke(): Int {
        // When no local guest is stored, this returns 0 rather than failing.
        return guestRepository.localGuest?.balance ?: 0
    }
}
