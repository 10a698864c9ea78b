package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * The analytics a full list logs: entries seen and the list screen itself.
 */
interface IViperListEventsLogger<T> {
    fun startView(item: T)

    fun stopView(item: T, screen: AnalyticsEvent.ScreenEnum)

    fun startScreen(screen: AnalyticsEvent.ScreenEnum)

    fun stopScreen(screen: VerticalListScreen)
}
