package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.rows.common.VerticalListScreen

/**
 * Logs which entries of a full list are on screen, and the list screen's start and stop.
 */
interface IEpoxyListVisibilityLogger<T> {
    fun EpoxyVisibilityEventsSource<T>.initVisibilityLogger(
        eventLogger: IViperListEventsLogger<T>,
        listScreen: VerticalListScreen,
    )
}
