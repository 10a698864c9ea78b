package it.quanolio.shopping.ui.signup.email.signup

import android.app.Activity
import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.ui.base.BaseModule

/**
 * The email sign-up step: the view holds the three fields and shows their errors, the presenter
 * validates them on the step's "next" event and creates the guest through the interactor.
 */
interface EmailSignUpFragmentContract {

    interface View : com.mateuszkoslacz.moviper.iface.view.ViperView {
        val email: String?
        val password: String?
        val repeatPassword: String?

        fun showEmailBlankError()
        fun showPasswordBlankError()
        fun showRepeatPasswordBlankError()
        fun showEmailNotValidError()
        fun showPasswordLengthError()
        fun showPasswordsDontMatchError()
        fun showLoading()
        fun hideLoading()
        fun showErrorDialog(message: String)
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        val organization: Organization

        /**
         * True when [email] looks like an email address.
         */
        fun verifyEmailPatter(email: String): Boolean
        fun createGuest(credentials: SignUpCredentials): Single<Guest>
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity>

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = getInteractor() ?: EmailSignUpFragmentInteractor()
            override fun routing(): Routing = getRouting() ?: EmailSignUpFragmentRouting()
        }
    }
}
