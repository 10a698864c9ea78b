/*
 * Sends the consent on an io thread, resubscribing once after an error, and stores the guest from
 * the reply as the local guest.
 */
package it.quanolio.shopping.domain.common.usecase

import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.subscribeSafe

class ConsentUseCase(
    private val consumerApi: ConsumerApi,
    private val guestRepository: IGuestRepository
) : IConsentUseCase {

    override fun invoke() {
        // invoke returns at once without waiting for the request, and the caller gets no result
        // back.
        consumerApi.sendConsent()
            .subscribeOn(Schedulers.io())
            .retry(1).subscribeSafe { consentResponse ->
                guestRepository.setLocalGuest(consentResponse.guest)
            }
    }

}
