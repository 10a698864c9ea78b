package it.quanolio.shopping.ui.rows

import io.reactivex.Observable
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

/**
 * Something whose row entries' holders can be observed.
 */
interface HomeTabViewHolderEventsSource {
    val viewHolderEvents: Observable<HomeTabViewHolderEvent>
}

/**
 * The home rows view: its holders' events and its lifecycle, for view logging.
 */
interface HomeTabVisibilityEventsSource : HomeTabViewHolderEventsSource, ILifeCycleEventsSource
