/*
 * Watches the guest on an io thread and refreshes the push backends whenever a guest id appears
 * for the first time.
 */
package it.quanolio.shopping.domain.common.usecase

import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.services.push.updatePushBackends
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe

class UpdatePushBackendsUseCase(private val guestRepository: IGuestRepository) :
    IUpdatePushBackendsUseCase {

    override fun invoke() {
        guestRepository.observeGuest()
            .subscribeOnIo()
            .map { it.id }
            .distinct()
            .subscribeSafe {
                // distinct() remembers every id seen, so returning to an earlier guest does not
                // refresh again.
                updatePushBackends()
            }
    }

}
