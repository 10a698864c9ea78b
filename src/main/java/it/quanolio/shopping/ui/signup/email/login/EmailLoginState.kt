package it.quanolio.shopping.ui.signup.email.login

import it.quanolio.shopping.api.model.auth.VerifyRequestResponse

/**
 * States of the email login step while the credentials are checked (phone verification on).
 */
sealed class EmailLoginState {
    object LoadingState : EmailLoginState()
    data class SuccessState(val verifyRequestResponse: VerifyRequestResponse) : EmailLoginState()
    data class ErrorState(val err: Throwable) : EmailLoginState()
}
