/*
 * Sends analytics to Firebase Analytics as one TrackingStrategy. initialize initializes the
 * Firebase app. startTracking enables collection and sets the local guest's id as the user id.
 * stopTracking disables collection and resets stored analytics data. Sign-ups are logged as the
 * standard SIGN_UP event with no parameters, while other events use their type name plus a Bundle
 * built with the injected Gson.
 */
package it.quanolio.shopping.factory.strategies.tracking

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.toBundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirebaseTracking(override val anonymous: Boolean = false) : TrackingStrategy, KoinComponent {

    override val sharesData = true

    private val guestRepository by inject<IGuestRepository>()

    private val gson by inject<Gson>()

    /**
     * A getter rather than a stored field, so every use calls FirebaseAnalytics.getInstance with
     * the application context.
     */
    private val instance: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(QuanolioApplication.appContext)

    override fun signup(guest: Guest) {
        instance.logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
    }

    override fun initialize() {
        FirebaseApp.initializeApp(QuanolioApplication.appContext)
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun startTracking() {
        instance.setAnalyticsCollectionEnabled(true)

        // With no local guest, no user id is set here.
        guestRepository.getLocalGuest()?.let {
            instance.setUserId(it.id.toString())
        }
    }

    override fun stopTracking() {
        instance.setAnalyticsCollectionEnabled(false)
        // Besides disabling collection, this clears analytics data already stored on the device
        // for the app.
        instance.resetAnalyticsData()
    }

    override fun guestUpdated() {}

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        instance.logEvent(analyticsEvent.type.name, analyticsEvent.toBundle(gson))
    }
}
