package it.quanolio.shopping.ui.more.settings.update

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * The events every update screen sends to its [UpdateViperPresenter].
 */
sealed class UpdateViewEvent : UiEvent {
    object SaveClicked : UpdateViewEvent()
    object BackClicked : UpdateViewEvent()

    /**
     * The user chose to leave although the changes were not saved.
     */
    object DiscardChangesConfirmed : UpdateViewEvent()
}
