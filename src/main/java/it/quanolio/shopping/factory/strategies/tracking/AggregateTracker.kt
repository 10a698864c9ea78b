package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * When an analytics event happen, we may decide to send it to different services.
 *
 * Hence, we will have a different TrackingStrategy for each of these services, and when this class is
 * instantiated, and a method is called, this class will iterate through the strategies and will call
 * the relevant method.
 *
 * This class will be injected everytime you need to track something.
 *
 */
class AggregateTracker(
    private val guestRepository: IGuestRepository,
    private val authFacade: IAuthFacadeAdapter,
    private val trackers: List<TrackingStrategy> = AppStrategiesFactory.getInstance().trackingStrategy
): IAggregateTracker {

    /**
     * Computed once when the object is built, so later changes to a strategy's sharesData are not
     * seen.
     */
    override val sharesData: Boolean = trackers.productionAny { it.sharesData }

    private fun List<TrackingStrategy>.productionAny(predicate: (TrackingStrategy) -> Boolean): Boolean =
        any(predicate)

    private fun List<TrackingStrategy>.productionForEach(action: (TrackingStrategy) -> Unit) {
        forEach(action)
    }

    /**
     * A strategy runs if the guest is logged in and the local guest allows third-party data. It
     * also runs if nobody is logged in and the strategy accepts anonymous tracking. A logged-in
     * user whose local guest is null is never tracked, not even by anonymous strategies.
     */
    private fun shouldTrack(strategy: TrackingStrategy): Boolean =
        shouldTrackLoggedIn(guestRepository.getLocalGuest())
                || shouldTrackAnonymous(strategy)

    private fun shouldTrackAnonymous(strategy: TrackingStrategy) =
        !authFacade.isLoggedIn() && strategy.anonymous

    private fun shouldTrackLoggedIn(guest: Guest?): Boolean =
        authFacade.isLoggedIn() && guest != null && guest.allowThirdPartyData


    /**
     * Not gated by shouldTrack, so every tracker is set up whatever the consent state.
     */
    override fun initialize() {
        trackers.productionForEach { it.initialize() }
    }

    override fun startTracking() {
        trackers.productionForEach {
            if (shouldTrack(it)) {
                it.startTracking()
            }
        }
    }

    /**
     * Not gated by shouldTrack, so a tracker started earlier is still stopped after consent is
     * withdrawn or the user logs out.
     */
    override fun stopTracking() {
        trackers.productionForEach { it.stopTracking() }
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        trackers.productionForEach {
            if (shouldTrack(it)) {
                it.trackEvent(analyticsEvent)
            }
        }
    }

    override fun guestUpdated() {
        trackers.productionForEach {
            if (shouldTrack(it)) {
                it.guestUpdated()
            }
        }

    }

    override fun signup(guest: Guest) {
        trackers.productionForEach {
            if (shouldTrack(it)) {
                it.signup(guest)
            }
        }
    }

    override fun onPause() {
        trackers.productionForEach {
            if (shouldTrack(it)) {
                it.onPause()
            }
        }
    }

    override fun onResume() {
        trackers.productionForEach {
            if (shouldTrack(it)) {
                it.onResume()
            }
        }
    }

}
