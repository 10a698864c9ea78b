package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * All the app's trackers behind one front; it decides per tracker whether the guest may be
 * tracked.
 */
interface IAggregateTracker {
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
