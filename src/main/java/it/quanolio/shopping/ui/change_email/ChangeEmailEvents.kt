/*
 * Events the change-email screen sends as UiEvent: dialog button presses, and the screen pausing
 * or resuming.
 */
package it.quanolio.shopping.ui.change_email

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ChangeEmailEvents: UiEvent {
    /**
     * Alert dialogs leave text at its empty default, while number-input dialogs pass what was
     * typed.
     */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType,
        val text: String = "",
    ) : ChangeEmailEvents()

    object OnPause: ChangeEmailEvents()
    object OnResume: ChangeEmailEvents()
}
