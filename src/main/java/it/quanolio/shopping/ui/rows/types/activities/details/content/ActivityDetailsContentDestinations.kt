package it.quanolio.shopping.ui.rows.types.activities.details.content

import it.quanolio.shopping.ui.navigation.ScreenDestination
import it.quanolio.shopping.util.events.AnalyticsEvent

sealed interface ActivityDetailsContentDestinations : ScreenDestination {
    /** The activity is handled outside the app: open [url]. */
    data class OpenBrowser(val url: String) : ActivityDetailsContentDestinations

    /** Sign in first, then come back to the activity [selectedObjectId]. */
    data class SignIn(
        val selectedObjectId: Int,
        val openedFrom: AnalyticsEvent.ScreenEnum,
    ) : ActivityDetailsContentDestinations
}
