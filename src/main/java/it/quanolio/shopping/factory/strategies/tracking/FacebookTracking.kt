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
import u0.e0_2
import v0.p_2

class FacebookTracking(override val anonymous: Boolean = false) : TrackingStrategy, KoinComponent {

    override val sharesData = true

    private val guestRepository by inject<IGuestRepository>()

    private val gson by inject<Gson>()

    /**
     * Created on first use and then reused for every later signup and tracked event.
     */
    private val eventsLogger: p_2 by lazy { p_2.b.g(QuanolioApplication.appContext) }

    override fun initialize() {
        e0_2.V(true)
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun startTracking() {
        e0_2.W(true)
        e0_2.X(true)

        // With no local guest, tracking is still turned on but no id is passed.
        guestRepository.getLocalGuest()?.let {
            p_2.b.i(it.id.toString())
        }
    }

    override fun stopTracking() {
        p_2.b.b()
        e0_2.W(false)
        e0_2.X(false)
    }

    override fun guestUpdated() {}

    override fun signup(guest: Guest) {
        // The registration event name is fixed and carries an empty Bundle, and the guest is
        // unused.
        eventsLogger.b("fb_mobile_complete_registration", Bundle())
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        // The event name is the enum constant's name.
        eventsLogger.b(analyticsEvent.type.name, analyticsEvent.toBundle(gson))
    }
}
