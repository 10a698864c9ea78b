package it.quanolio.shopping.domain.guest

import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.FacebookLoginBundle
import it.quanolio.shopping.api.model.auth.Session

/**
 * Signs the guest in (email and password, or a Facebook token, each with the SMS code) and
 * starts the session the backend returns.
 */
interface ILoginUseCase {
    operator fun invoke(bundle: EmailLoginBundle): Single<Session>
    operator fun invoke(bundle: FacebookLoginBundle): Single<Session>
}
