package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.rows.HomeTabVisibilityEventsSource
import it.quanolio.shopping.ui.rows.RowsVisibilityEventsLogger
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Logs which entries of the home rows are on screen (see [RowsVisibilityLogger]).
 */
interface IRowsVisibilityLogger {
    fun HomeTabVisibilityEventsSource.initVisibilityLogger(
        eventLogger: RowsVisibilityEventsLogger,
        screenEnum: AnalyticsEvent.ScreenEnum,
    )
}
