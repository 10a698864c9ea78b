/*
 * Events for the sign-in/sign-up screen, which either close it or configure its flow by key.
 */
package it.quanolio.shopping.ui.signup.holder

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class SignInSignUpEvent : UiEvent {
    object CloseActivityEvent : SignInSignUpEvent()
    data class FlowConfigEvent(val key: String, val hasPhoneNumber: Boolean) : SignInSignUpEvent() {
        /**
         * This is an exact, case-sensitive match, so "facebook" yields false.
         */
        fun isFacebook() = key == "Facebook"
    }
}
