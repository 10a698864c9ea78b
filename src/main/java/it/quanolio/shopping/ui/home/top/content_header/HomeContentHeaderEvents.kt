package it.quanolio.shopping.ui.home.top.content_header

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Events the home content header (mall selector and search) sends to its presenter.
 */
sealed class HomeContentHeaderEvents : UiEvent {
    object ViewCreated : HomeContentHeaderEvents()

    object SelectMallClicked : HomeContentHeaderEvents()

    /** Search was clicked on [screen]. */
    data class SearchClicked(val screen: AnalyticsEvent.ScreenEnum) : HomeContentHeaderEvents()
}
