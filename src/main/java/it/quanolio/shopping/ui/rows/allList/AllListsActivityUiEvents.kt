/*
 * Events the activity sends to its presenter: a singleton for search taps and a data class
 * carrying the list data read from the Intent.
 */
package it.quanolio.shopping.ui.rows.allList

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.common.ListFragmentData

sealed class AllListsActivityUiEvents: UiEvent {
    object SearchClicked: AllListsActivityUiEvents()

    data class ExtrasReceived(val data: ListFragmentData): AllListsActivityUiEvents()
}
