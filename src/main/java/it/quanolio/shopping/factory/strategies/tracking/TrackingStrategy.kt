package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * One third-party tracker. [anonymous] trackers may run for signed-out users; [sharesData] tells
 * whether it passes data to a third party.
 */
interface TrackingStrategy {
    val anonymous: Boolean
    val sharesData: Boolean

    fun initialize()
    fun startTracking()
    fun stopTracking()
    fun trackEvent(analyticsEvent: AnalyticsEvent)
    fun guestUpdated()
    fun signup(guest: Guest)
    fun onPause()
    fun onResume()
}
