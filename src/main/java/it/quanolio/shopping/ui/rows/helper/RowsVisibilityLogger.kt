/*
 * Logs when row items start and stop being seen, driven by view-holder and lifecycle events from a
 * HomeTabVisibilityEventsSource. initVisibilityLogger must run first, because it sets the screen
 * and subscribes five handlers into one CompositeDisposable. An item that comes on screen is
 * logged as started and kept in toStop. A pause logs those items as stopped and moves them to
 * toStart, and a resume restarts them and moves them back. Holders showing a loading placeholder
 * are remembered by hash code, so their item is logged once its data is bound.
 */
package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.HomeTabViewHolderEvent
import it.quanolio.shopping.ui.rows.HomeTabVisibilityEventsSource
import it.quanolio.shopping.ui.rows.RowsVisibilityEventsLogger
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe

class RowsVisibilityLogger : IRowsVisibilityLogger {

    private lateinit var screen: AnalyticsEvent.ScreenEnum
    private val disposablesBag = CompositeDisposable()
    /**
     * Holds the items stopped by a pause until the next resume restarts them. Because it is keyed
     * by item, each item appears only once.
     */
    private val toStart: MutableMap<RowItem, Row> = mutableMapOf()
    private val toStop: MutableMap<RowItem, Row> = mutableMapOf()
    /**
     * Holds the hash codes of holders that became visible while they were still showing a loading
     * placeholder.
     */
    private val visibleLoadingItems: MutableSet<Int> = mutableSetOf()

    override fun HomeTabVisibilityEventsSource.initVisibilityLogger(eventLogger: RowsVisibilityEventsLogger, screenEnum: AnalyticsEvent.ScreenEnum) {
        this@RowsVisibilityLogger.screen = screenEnum
        // Clearing first disposes any earlier subscriptions, so calling init again does not log
        // each event twice.
        disposablesBag.clear()
        disposablesBag.addAll(
            onResumeCalled(lifecycleEvents, eventLogger),
            onPauseCalled(lifecycleEvents, eventLogger),
            itemVisibilityChanged(viewHolderEvents, eventLogger),
            itemBound(viewHolderEvents, eventLogger),
            onDestroyCalled(lifecycleEvents)
        )
    }

    private fun itemBound(uiEvents: Observable<HomeTabViewHolderEvent>, logger: RowsVisibilityEventsLogger) =
        uiEvents.ofType(HomeTabViewHolderEvent.Bound::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            // A data bind counts as a view only if the same holder was seen visible while loading.
            // Removing the hash code stops a second bind from logging the item again.
            if (it.item is Loadable.Data && visibleLoadingItems.contains(it.holderHashCode)) {
                viewOnScreen(it.item.data as RowItem, it.row, logger)
                visibleLoadingItems.remove(it.holderHashCode)
            }
        }

    private fun itemVisibilityChanged(uiEvents: Observable<HomeTabViewHolderEvent>, logger: RowsVisibilityEventsLogger) =
        uiEvents.ofType(HomeTabViewHolderEvent.VisibilityChanged::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            // 0: the holder became visible, 1: the holder became invisible
            when (it.visibilityStateInt) {
                0 -> {
                    when (val item = it.item) {
                        is Loadable.Data -> viewOnScreen(it.item.data as RowItem, it.row, logger)
                        is Loadable.LoadingObject -> visibleLoadingItems.add(it.holderHashCode)
                    }
                }
                1 -> {
                    when (val item = it.item) {
                        is Loadable.Data -> viewOutOfScreen(it.item.data as RowItem, it.row, logger)
                        is Loadable.LoadingObject -> visibleLoadingItems.remove(it.holderHashCode)
                    }
                }
            }
        }

    private fun onDestroyCalled(uiEvents: Observable<ViewLifecycleEvent>) =
        uiEvents.ofType(ViewLifecycleEvent.BeforeOnDestroy::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            // Clear disposes every subscription in the bag, this one included, but the bag can
            // still be reused by a later init.
            disposablesBag.clear()
        }

    private fun onPauseCalled(uiEvents: Observable<ViewLifecycleEvent>, logger: RowsVisibilityEventsLogger) =
        uiEvents.ofType(ViewLifecycleEvent.BeforeOnPause::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            stopStartedViews(logger)
        }

    private fun onResumeCalled(uiEvents: Observable<ViewLifecycleEvent>, logger: RowsVisibilityEventsLogger) =
        uiEvents.ofType(ViewLifecycleEvent.AfterOnResume::class.java).subscribeOn(Schedulers.io()).subscribeSafe {
            startPausedViews(logger)
        }

    private fun startPausedViews(logger: RowsVisibilityEventsLogger) {
        toStart.forEach {
            logger.logStartView(it.key)
        }
        // The restarted items are on screen again, so they return to the map that the next pause
        // or scroll-out will stop.
        toStop.putAll(toStart)
        toStart.clear()
    }

    private fun stopStartedViews(logger: RowsVisibilityEventsLogger) {
        toStop.forEach {
            logger.logStopView(screen, it.key, it.value)
        }
        toStart.putAll(toStop)
        toStop.clear()
    }

    private fun viewOnScreen(item: RowItem, row: Row, logger: RowsVisibilityEventsLogger) {
        logger.logStartView(item)
        toStop[item] = row
    }

    private fun viewOutOfScreen(item: RowItem, row: Row, logger: RowsVisibilityEventsLogger) {
        // Removing the item keeps a later pause from logging a second stop for it.
        logger.logStopView(screen, item, row)
        toStop.remove(item)
    }
}
