/*
 * Sends analytics to the Facebook SDK as one TrackingStrategy. initialize turns on SDK auto-init.
 * startTracking enables automatic app-event logging and advertiser ID collection, and tags events
 * with the local guest's id. stopTracking clears that id and disables both. Sign-ups and other
 * events go through one lazily created AppEventsLogger, with the injected Gson turning each event
 * into a Bundle.
 */
package it.quanolio.shopping.factory.strategies.tracking

import android.os.Bundle
import com.google.gson.Gson
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.toBundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

class FacebookTracking(override val anonymous: Boolean = false) : TrackingStrategy, KoinComponent {

    override val sharesData = true

    private val guestRepository by inject<IGuestRepository>()

    private val gson by inject<Gson>()

    /**
     * Built on first use rather than at construction, so a logger is made only once something is
     * actually logged.
     */
    private val eventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(QuanolioApplication.appContext) }

    override fun initialize() {
        FacebookSdk.setAutoInitEnabled(true)
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun startTracking() {
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)

        // When there is no local guest, no user ID is set here, and any ID set earlier on
        // AppEventsLogger is left unchanged.
        guestRepository.getLocalGuest()?.let {
            AppEventsLogger.setUserID(it.id.toString())
        }
    }

    override fun stopTracking() {
        AppEventsLogger.clearUserID()
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        FacebookSdk.setAdvertiserIDCollectionEnabled(false)
    }

    override fun guestUpdated() {}

    override fun signup(guest: Guest) {
        // Uses the SDK's standard registration event name with an empty Bundle, so nothing from
        // the guest argument is sent.
        eventsLogger.logEvent("fb_mobile_complete_registration", Bundle())
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        // The event name is taken from the event type's name, and the parameters come from the
        // Gson-built Bundle.
        eventsLogger.logEvent(analyticsEvent.type.name, analyticsEvent.toBundle(gson))
    }
}
