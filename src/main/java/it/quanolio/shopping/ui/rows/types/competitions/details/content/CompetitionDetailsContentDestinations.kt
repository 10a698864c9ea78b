package it.quanolio.shopping.ui.rows.types.competitions.details.content

import it.quanolio.shopping.ui.navigation.ScreenDestination
import it.quanolio.shopping.util.events.AnalyticsEvent

sealed interface CompetitionDetailsContentDestinations : ScreenDestination {
    /** Open the competition's external page [url]. */
    data class OpenBrowser(val url: String) : CompetitionDetailsContentDestinations

    /** Sign in first, then come back to the competition [selectedObjectId]. */
    data class SignIn(
        val selectedObjectId: Int,
        val openedFrom: AnalyticsEvent.ScreenEnum,
    ) : CompetitionDetailsContentDestinations
}
