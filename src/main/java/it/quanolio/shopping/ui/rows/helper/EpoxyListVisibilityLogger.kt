/*
 * Turns one full list's holder and lifecycle event streams into start and stop analytics.
 * initVisibilityLogger subscribes five handlers on the io scheduler, and they share three sets. An
 * entry goes into toStop when it is logged as started. A pause moves it to toStart, and the next
 * resume moves it back. visibleLoadingItems links a visible placeholder to the later bind that
 * gives it data.
 */
package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.subscribeSafe

/**
 * The full-list counterpart of [RowsVisibilityLogger]: an entry is started when its holder becomes
 * visible (or when a visible placeholder gets its data) and stopped when it leaves the screen or
 * the screen pauses; the list screen is started on resume and stopped on pause.
 */
class EpoxyListVisibilityLogger<T : Any> : IEpoxyListVisibilityLogger<T> {

    /**
     * Set on each initVisibilityLogger call, before the handlers that read it are subscribed.
     */
    private lateinit var listScreen: VerticalListScreen
    private val disposablesBag = CompositeDisposable()
    /** Entries stopped by a pause, started again on resume. */
    private val toStart: MutableSet<T> = mutableSetOf()
    /** Entries logged as started. */
    private val toStop: MutableSet<T> = mutableSetOf()
    /** Hash codes of holders visible while still loading. */
    private val visibleLoadingItems: MutableSet<Int> = mutableSetOf()

    override fun EpoxyVisibilityEventsSource<T>.initVisibilityLogger(
        eventLogger: IViperListEventsLogger<T>,
        listScreen: VerticalListScreen,
    ) {
        this@EpoxyListVisibilityLogger.listScreen = listScreen
        // Clearing disposes the subscriptions of an earlier call, so a second init does not log
        // each event twice.
        disposablesBag.clear()
        disposablesBag.addAll(
            onResumeCalled(lifecycleEvents, eventLogger),
            onPauseCalled(lifecycleEvents, eventLogger),
            itemVisibilityChanged(viewHolderEvents, eventLogger),
            itemBound(viewHolderEvents, eventLogger),
            onDestroyCalled(lifecycleEvents),
        )
    }

    private fun itemBound(events: Observable<EpoxyViewHolderEvent<T>>, logger: IViperListEventsLogger<T>) =
        events.ofType(EpoxyViewHolderEvent.Bound::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            val loadable = it.loadable
            // The remove returns true only for a holder recorded as a visible placeholder. If data
            // is bound to a holder that is off screen, nothing is logged.
            if (loadable is Loadable.Data && visibleLoadingItems.remove(it.viewHolderHashcode)) {
                @Suppress("UNCHECKED_CAST")
                viewOnScreen(loadable.data as T, logger)
            }
        }

    /**
     * Position values other than 0 and 1 match no branch and are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun itemVisibilityChanged(events: Observable<EpoxyViewHolderEvent<T>>, logger: IViperListEventsLogger<T>) =
        events.ofType(EpoxyViewHolderEvent.VisibilityChanged::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            val loadable = it.loadable
            // 0: the holder became visible, 1: the holder became invisible
            when (it.position) {
                // A placeholder is not logged. Its holder's hash code is kept so that the Bound
                // event carrying its data can start it.
                0 -> when (loadable) {
                    is Loadable.Data -> viewOnScreen(loadable.data as T, logger)
                    is Loadable.LoadingObject -> visibleLoadingItems.add(it.viewHolderHashcode)
                }
                // Forgetting the placeholder stops a later bind from starting an entry that has
                // already left the screen.
                1 -> when (loadable) {
                    is Loadable.Data -> viewOutOfScreen(loadable.data as T, logger)
                    is Loadable.LoadingObject -> visibleLoadingItems.remove(it.viewHolderHashcode)
                }
            }
        }

    private fun onResumeCalled(events: Observable<ViewLifecycleEvent>, logger: IViperListEventsLogger<T>) =
        events.ofType(ViewLifecycleEvent.AfterOnResume::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            // The screen is started before its entries, the reverse of the pause order.
            logger.startScreen(listScreen.screen)
            toStart.forEach { item -> logger.startView(item) }
            // Entries restarted here count as started again, so the next pause or invisible event
            // stops them.
            toStop.addAll(toStart)
            // Without the clear, a second resume would log these entries as started again.
            toStart.clear()
        }

    private fun onPauseCalled(events: Observable<ViewLifecycleEvent>, logger: IViperListEventsLogger<T>) =
        events.ofType(ViewLifecycleEvent.BeforeOnPause::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            // Every entry still on screen is stopped, and is kept in toStart so the resume can
            // start it again.
            toStop.forEach { item -> logger.stopView(item, listScreen.screen) }
            toStart.addAll(toStop)
            toStop.clear()
            // The screen is stopped after its entries.
            logger.stopScreen(listScreen)
        }

    private fun onDestroyCalled(events: Observable<ViewLifecycleEvent>) =
        events.ofType(ViewLifecycleEvent.BeforeOnDestroy::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            // This disposes all five subscriptions, including this one, so later events of the
            // source are not logged.
            disposablesBag.clear()
        }

    private fun viewOnScreen(item: T, logger: IViperListEventsLogger<T>) {
        // add returns false for an entry equal to one already started, so repeated visible events
        // log one start.
        if (toStop.add(item)) logger.startView(item)
    }

    private fun viewOutOfScreen(item: T, logger: IViperListEventsLogger<T>) {
        // Only an entry logged as started is stopped, so a second invisible event for it logs
        // nothing.
        if (toStop.remove(item)) logger.stopView(item, listScreen.screen)
    }
}
