/*
 * State for the parking info screen; by default the button is hidden and there is no empty-state
 * text or parking info.
 */
package it.quanolio.shopping.ui.parkinginfo

import it.quanolio.shopping.api.model.parking.ParkingInfo

data class ParkingInfoState(
    val showButton: Boolean = false,
    val buttonText: String = "",
    val emptyText: String? = null,
    val parkingInfo: ParkingInfo? = null
)
