/*
 * Sends a "user profile created" track point to the Adform SDK on signup and forwards pause and
 * resume calls to it. The app name is built from the prefix, the app's short key string and "
 * android". initialize sets that name but leaves the SDK disabled. startTracking enables it and
 * starts tracking with adformId, and stopTracking disables it again. Events and guest updates are
 * ignored.
 */
package it.quanolio.shopping.factory.strategies.tracking

import com.ixridor.adformtrackingsdk.AdformTrackingSdk
import com.ixridor.adformtrackingsdk.TrackPoint
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.util.events.AnalyticsEvent

class AdformTracking(
    private val adformId: Int,
    private val prefix: String,
    override val anonymous: Boolean = false
): TrackingStrategy {

    override val sharesData: Boolean = true

    private fun appName(): String {
        val shortKey = QuanolioApplication.appContext.getString(R.string.short_key)
        // No separator is added between prefix and key, so prefix "A" and key "b" give "Ab
        // android".
        return prefix + shortKey + " android"
    }

    override fun initialize() {
        AdformTrackingSdk.setAppName(appName())
        // Tracking stays off until startTracking is called.
        AdformTrackingSdk.setEnabled(false)
    }

    override fun signup(guest: Guest) {
        val event = TrackPoint(adformId)
        event.setAppName(appName())
        event.setSectionName("user profile created")
        AdformTrackingSdk.sendTrackPoint(event)
    }

    override fun startTracking() {
        AdformTrackingSdk.setEnabled(true)
        AdformTrackingSdk.startTracking(QuanolioApplication.appContext, adformId)
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        // Not implemented
    }

    override fun guestUpdated() {
        // Not implemented
    }

    override fun onPause() {
        AdformTrackingSdk.onPause()
    }

    override fun onResume() {
        AdformTrackingSdk.onResume(QuanolioApplication.appContext)
    }

    override fun stopTracking() {
        AdformTrackingSdk.setEnabled(false)
    }

}
