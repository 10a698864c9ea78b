package it.quanolio.shopping.ui.more

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class MoreEvent : UiEvent {
    data class ItemClicked(val item: MoreItem) : MoreEvent()

    /** Send was pressed in the data archive dialog. */
    object RequestArchiveSendClicked : MoreEvent()

    /** Delete was pressed in the deletion dialog, with the text the user typed. */
    data class DeleteProfileConfirmed(val typedText: String) : MoreEvent()

    object SignOutConfirmed : MoreEvent()
}
