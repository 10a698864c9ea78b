package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable

/**
 * A list view whose holders' visibility and lifecycle can be observed, for view logging.
 */
interface EpoxyVisibilityEventsSource<T> : ILifeCycleEventsSource {
    val viewHolderEvents: Observable<EpoxyViewHolderEvent<T>>
}
