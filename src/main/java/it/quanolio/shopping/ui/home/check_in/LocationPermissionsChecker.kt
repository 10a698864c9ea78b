/*
 * Answers from the platform on every call and caches nothing, so a permission or setting changed
 * in the meantime shows up at once.
 */
package it.quanolio.shopping.ui.home.check_in

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

class LocationPermissionsChecker(private val context: Context) : ILocationPermissionsChecker {

    /** Fine or coarse location is enough for region monitoring. */
    override fun hasRequiredLocationPermissions(): Boolean =
        isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
            isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Reads the service again on each access. Without a LocationManager the answer is false.
     */
    override val isLocationServiceEnabled: Boolean
        get() = ContextCompat.getSystemService(context, LocationManager::class.java)
            ?.let(LocationManagerCompat::isLocationEnabled) ?: false

    override fun canStartLocationTracking(): Boolean =
        hasRequiredLocationPermissions() && isLocationServiceEnabled

    /**
     * Only an exact PERMISSION_GRANTED counts as granted.
     */
    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
