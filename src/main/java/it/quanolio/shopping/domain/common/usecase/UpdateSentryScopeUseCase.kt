/*
 * Keeps the Sentry user in step with the local guest, setting it again on every guest the
 * repository emits.
 */
package it.quanolio.shopping.domain.common.usecase

import io.sentry.Sentry
import io.sentry.protocol.User
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe

class UpdateSentryScopeUseCase(private val guestRepository: IGuestRepository) : IUpdateSentryScopeUseCase {

    override fun invoke() {
        guestRepository
            .observeGuest()
            .subscribeOnIo()
            .subscribeSafe {
                // A new User carrying only the guest id as text is set each time, replacing the
                // previous one.
                Sentry.setUser(User().apply {
                    id = it.id.toString()
                })
            }
    }

}
