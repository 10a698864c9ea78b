package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel

/**
 * Events a full list screen sends to its presenter.
 */
sealed class AllListUiEvents : UiEvent {

    /** Events that carry the list's [ListFragmentData]; the presenter loads the list on them. */
    sealed class ListUiEventsWithData(val data: ListFragmentData) : AllListUiEvents()

    /** The list data was read from the fragment's arguments. */
    class ExtrasReceived(data: ListFragmentData) : ListUiEventsWithData(data)

    /** The list screen was resumed. */
    class OnResume(data: ListFragmentData) : ListUiEventsWithData(data)

    /** "Try again" was tapped on the error toast. */
    class TryAgainClicked(data: ListFragmentData) : ListUiEventsWithData(data)

    /** An entry of the list was tapped. */
    class ItemClicked<T>(data: T) : AllListUiEvents() {
        val item: T = data
    }
}

/**
 * Events only the films list sends.
 */
sealed class FilmsListUiEvents : AllListUiEvents() {
    /** A day button was tapped: the list shows that day's films. */
    data class DaysItemClicked(val buttonModel: DateButtonModel) : FilmsListUiEvents()
}
