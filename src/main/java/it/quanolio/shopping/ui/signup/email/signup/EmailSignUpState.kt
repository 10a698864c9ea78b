package it.quanolio.shopping.ui.signup.email.signup

/**
 * States of the email sign-up step while the guest is created.
 */
sealed class EmailSignUpState {
    object LoadingState : EmailSignUpState()
    object SuccessState : EmailSignUpState()
    data class ErrorState(val err: Throwable) : EmailSignUpState()
}
