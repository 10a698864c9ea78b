package it.quanolio.shopping.ui.signup.phone.activation

import it.quanolio.shopping.api.model.auth.Session

/**
 * States of the SMS code step while the login with the code runs.
 */
sealed class PhoneNumberCodeActivationState {
    object LoadingState : PhoneNumberCodeActivationState()
    data class SuccessState(val session: Session) : PhoneNumberCodeActivationState()
    data class ErrorState(val err: Throwable) : PhoneNumberCodeActivationState()
}
