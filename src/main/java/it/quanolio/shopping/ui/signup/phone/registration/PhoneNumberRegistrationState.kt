package it.quanolio.shopping.ui.signup.phone.registration

import it.quanolio.shopping.api.model.auth.VerifyRequestResponse

/**
 * States of the phone number step while the verification SMS is requested.
 */
sealed class PhoneNumberRegistrationState {
    object LoadingState : PhoneNumberRegistrationState()
    data class SuccessState(val verifyRequestResponse: VerifyRequestResponse) : PhoneNumberRegistrationState()
    data class ErrorState(val err: Throwable) : PhoneNumberRegistrationState()
}
