package it.quanolio.shopping.util.events

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.VerticalListScreen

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

    /** A row item (post, reward, game …) came into view. */
    fun logViewStarted(item: RowItem)

    /** A row item shown in a full list left the view. */
    fun logViewStopped(item: RowItem, screen: AnalyticsEvent.ScreenEnum)

    /** A row item shown in a row of [screen] left the view. */
    fun logViewStopped(screen: AnalyticsEvent.ScreenEnum, item: RowItem, row: Row)

    /** A full ("see all") list was left; a shop's posts or a reward category name the shop or category. */
    fun logScreenStopped(screen: VerticalListScreen)

    fun logRowItemClicked(item: RowItem, row: Row)

    fun logSeeAllClicked(row: Row)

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
