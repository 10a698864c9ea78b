package it.quanolio.shopping.domain.guest

import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.FacebookLoginBundle
import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.api.quanolio.IQuanolioApi

/**
 * Asks the backend for a session. The caller stores the session and refreshes the guest.
 */
class LoginUseCase(private val api: IQuanolioApi) : ILoginUseCase {

    override fun invoke(bundle: EmailLoginBundle): Single<Session> = api.loginWithEmail(bundle)

    override fun invoke(bundle: FacebookLoginBundle): Single<Session> = api.loginWithFacebook(bundle)
}
