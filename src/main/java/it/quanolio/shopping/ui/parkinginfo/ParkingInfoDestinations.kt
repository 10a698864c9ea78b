/*
 * Destinations the parking info screen can request: closing, or adding a license plate, which
 * carries a dynamicField value and an analytics screen enum.
 */
package it.quanolio.shopping.ui.parkinginfo

import it.quanolio.shopping.ui.navigation.ScreenDestination
import it.quanolio.shopping.util.events.AnalyticsEvent

sealed interface ParkingInfoDestinations: ScreenDestination {
    object Close : ParkingInfoDestinations
    data class AddLicensePlate(
        val dynamicField: String,
        val screenEnum: AnalyticsEvent.ScreenEnum,
    ) : ParkingInfoDestinations
}
