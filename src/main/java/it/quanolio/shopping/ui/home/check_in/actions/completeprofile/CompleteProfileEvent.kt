package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events the complete-profile dialog sends to its presenter.
 */
sealed class CompleteProfileEvent : UiEvent {
    /** The field's value was edited. */
    data class ValueChange(val newValue: String) : CompleteProfileEvent()

    object SaveClicked : CompleteProfileEvent()

    object TryAgainClicked : CompleteProfileEvent()

    /** The dialog was closed when it had been opened from the actions modal. */
    object BackToActionsClicked : CompleteProfileEvent()

    /** The dialog was closed when it had been opened elsewhere. */
    object CancelClicked : CompleteProfileEvent()
}
