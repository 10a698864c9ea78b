/*
 * Serves the sign-up presenter from repositories that Koin injects. The organization is read from
 * its repository on every access. Email checking uses Android's email address pattern, and guest
 * creation is handed to the guest repository unchanged.
 */
package it.quanolio.shopping.ui.signup.email.signup

import android.util.Patterns
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmailSignUpFragmentInteractor : BaseRxInteractor(), EmailSignUpFragmentContract.Interactor, KoinComponent {

    /**
     * by inject resolves each repository from Koin on first use, not at construction.
     */
    private val organizationRepository: IOrganizationRepository by inject()
    private val guestRepository: IGuestRepository by inject()

    override val organization: Organization
        get() = organizationRepository.organization

    override fun verifyEmailPatter(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    override fun createGuest(credentials: SignUpCredentials): Single<Guest> =
        guestRepository.createGuest(credentials)
}
