package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable

/**
 * A view that sends its user actions to its presenter as a stream of events.
 */
interface UiEventsSource<T> {
    val uiEvents: Observable<T>
}
