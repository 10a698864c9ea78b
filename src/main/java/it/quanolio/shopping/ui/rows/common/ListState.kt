package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.ui.common.state.UiState

/**
 * What a full list shows: its placeholders, its data, or one of the waiting and error toasts.
 */
sealed class ListState : UiState {
    /** The loading placeholders shown until the data comes. */
    data class InitialDataLoadedState<T>(val data: List<T>) : ListState()

    data class DataLoadedState<T>(val data: List<T>) : ListState()

    data class ErrorState(val error: Throwable) : ListState()

    object TakingLongerState : ListState()

    object TimeOutState : ListState()

    object ClearToast : ListState()

    /** Ends a load; nothing is shown for it. */
    object Terminate : ListState()
}
