package it.quanolio.shopping.ui.signup.auth

import it.quanolio.shopping.factory.strategies.auth.AuthMethod
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * What the auth screen reports to [AuthViewModel].
 */
sealed interface AuthUiEvent : UiEvent {
    object OnResume : AuthUiEvent
    object OnPause : AuthUiEvent
    object SkipClicked : AuthUiEvent

    /**
     * One of the sign-in buttons (or a choice in the email bottom sheet) was pressed.
     */
    data class ButtonClicked(val method: AuthMethod) : AuthUiEvent

    /**
     * The terms shown before [method] were accepted.
     */
    data class TermsDialogAccepted(val method: AuthMethod) : AuthUiEvent
}
