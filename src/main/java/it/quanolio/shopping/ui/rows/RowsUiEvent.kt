package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * What the user does on the home rows.
 */
sealed class RowsUiEvent : UiEvent {
    /** An entry of a row was tapped. */
    data class RowItemClicked(val item: RowItem, val row: Row) : RowsUiEvent()

    /** "See all" of a list row was tapped. */
    data class SeeAllClicked(val row: Row) : RowsUiEvent()

    object OnViewResumed : RowsUiEvent()

    object TryAgainClicked : RowsUiEvent()

    object GoToSignInClicked : RowsUiEvent()
}
