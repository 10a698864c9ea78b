package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Logs the home rows' entries coming on and going off screen.
 */
interface RowsVisibilityEventsLogger {
    fun logStartView(item: RowItem)

    fun logStopView(screen: AnalyticsEvent.ScreenEnum, item: RowItem, row: Row)
}
