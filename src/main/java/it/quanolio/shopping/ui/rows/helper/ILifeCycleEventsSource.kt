package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable

/**
 * A view whose lifecycle callbacks can be observed as [ViewLifecycleEvent]s.
 */
interface ILifeCycleEventsSource {
    val lifecycleEvents: Observable<ViewLifecycleEvent>
}
