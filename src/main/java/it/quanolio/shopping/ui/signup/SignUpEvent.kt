package it.quanolio.shopping.ui.signup

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.holder.StepKey

sealed class SignUpEvent : UiEvent {

    /**
     * Event triggered when a step is completed in the authentication flow.
     * @param key the key/identifier of the step that was completed
     */
    data class StepCompletedEvent(val key: StepKey) : SignUpEvent()

    /**
     * SignInSignUpManager.onNextEvent delivers only events of this type.
     */
    data class OnNextEvent(val stepKey: StepKey) : SignUpEvent()

    object NoPhoneNumberEvent : SignUpEvent()
}
