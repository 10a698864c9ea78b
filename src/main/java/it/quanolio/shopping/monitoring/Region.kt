package it.quanolio.shopping.monitoring

import it.quanolio.shopping.monitoring.beacon.BeaconModel

/**
 * A place in the mall marked by beacons; a guest near one of them can check in to it.
 */
data class Region(
    val id: Int,
    val name: String,
    val isActive: Boolean,
    val beacons: List<BeaconModel>,
) {
    /** True when one of the found beacons is one of this region's. */
    fun matchesAnyOf(foundBeacons: List<BeaconModel>): Boolean =
        foundBeacons.any { it in beacons }
}
