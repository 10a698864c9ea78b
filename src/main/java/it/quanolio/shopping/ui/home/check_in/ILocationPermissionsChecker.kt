package it.quanolio.shopping.ui.home.check_in

/**
 * Whether beacon check-in may track the location: the location permission is granted and the
 * device's location service is on.
 */
interface ILocationPermissionsChecker {
    fun hasRequiredLocationPermissions(): Boolean

    val isLocationServiceEnabled: Boolean

    /** Both the permission and the location service are there. */
    fun canStartLocationTracking(): Boolean
}
