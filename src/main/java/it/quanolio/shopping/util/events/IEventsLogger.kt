package it.quanolio.shopping.util.events

import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem

/**
 * Logs analytics events: each one is stored in the event realm and sent to the backend.
 */
interface IEventsLogger {

    /** Stores and sends an event built by the EventFactory. */
    fun log(event: AnalyticsEvent)

    fun logScreenStarted(screen: AnalyticsEvent.ScreenEnum)

    fun logScreenStopped(screen: AnalyticsEvent.ScreenEnum)

    /** A screen that showed one piece of content, e.g. a game. */
    fun logScreenStopped(screenName: AnalyticsEvent.ScreenEnum, contentId: Int, contentTitle: String?)

    fun logClickEvent(type: AnalyticsEvent.TypeEnum)

    fun logSimpleEvent(type: AnalyticsEvent.TypeEnum)

    fun logEarnedPoints(
        amount: Int,
        total: Int,
        earningType: AnalyticsEvent.EarnedPointsType,
        regionId: Int? = null,
        regionName: String? = null,
    )

    fun logViewStarted(item: MovieItem)

    fun logViewStopped(item: MovieItem, screen: AnalyticsEvent.ScreenEnum)

    fun logSearchClicked(screen: AnalyticsEvent.ScreenEnum)

    fun logFollowMoreShopsClicked()

    fun logCheckInModalClosed()

    fun logConsentUrlClicked(buttonName: String, url: String)

    fun logDismissedPrivacyDialog()

    fun logInvalidSessionSignOut()

    fun logRewardReadyForPickupClicked(redemptionId: Int)

    /** A beacon of the tracking region came in range. */
    fun startBeaconView(beacon: BeaconModel)

    /** A beacon went out of range: logs how long it was seen. */
    fun stopBeaconView(beacon: BeaconModel)

    /** Scanning stopped: ends every beacon view still open. */
    fun stopAllBeaconViews()
}
