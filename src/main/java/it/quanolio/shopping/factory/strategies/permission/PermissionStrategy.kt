package it.quanolio.shopping.factory.strategies.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.util.Permission
import it.quanolio.shopping.util.SharedPrefs

/**
 * Decides which runtime permissions are asked on the home tab and for the location and
 * bluetooth features, and requests them one at a time.
 */
class PermissionStrategy(
    private val mapRequiresLocationPermission: Boolean,
    private val extraHomeTabPermissions: List<Permission>? = null
) {

    /**
     * Permissions asked on the home tab by default.
     */
    private val defaultHomeTabPermissions: List<Permission> = buildList {
        // Ask for Push Notification permission
        add(
            Permission.Optional(
                key = Manifest.permission.POST_NOTIFICATIONS,
                requestJustOnce = true
            )
        )
    }

    /**
     * The default home tab permissions followed by the extra ones, if any.
     */
    private val homeTabPermissions: List<Permission> = defaultHomeTabPermissions.toMutableList()
        .apply {
            // Extras are tried after the notification permission, which stops qualifying once it
            // has been requested.
            if (!extraHomeTabPermissions.isNullOrEmpty()) {
                addAll(extraHomeTabPermissions)
            }
        }

    /**
     * The order of these permission elements must be respected.
     */
    val locationPermissions: List<Permission> = buildList {
        // Build.VERSION_CODES.R is API 30, so this branch covers API 31 and up, where
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions. Since only one permission
        // is asked per call, list order is the order the user sees them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // Ask for Location permission
            add(
                Permission.Required(
                    key = Manifest.permission.ACCESS_FINE_LOCATION,
                    rationale = Permission.Rationale(
                        message = getLocationRationaleMessage()
                    )
                )
            )
            add(
                Permission.Required(
                    key = Manifest.permission.ACCESS_COARSE_LOCATION,
                    rationale = Permission.Rationale(
                        message = getLocationRationaleMessage()
                    )
                )
            )
            // Ask for Bluetooth Scan permission
            add(
                Permission.Required(
                    key = Manifest.permission.BLUETOOTH_SCAN,
                    rationale = Permission.Rationale(
                        message = getBluetoothRationaleMessage()
                    )
                )
            )
            // Ask for Bluetooth Connect permission
            add(
                Permission.Required(
                    key = Manifest.permission.BLUETOOTH_CONNECT,
                    rationale = Permission.Rationale(
                        message = getBluetoothRationaleMessage()
                    )
                )
            )
        } else {
            // Ask for Fine Location permission
            add(
                Permission.Required(
                    key = Manifest.permission.ACCESS_FINE_LOCATION,
                    rationale = Permission.Rationale(
                        message = getLocationRationaleMessage()
                    )
                )
            )
        }
    }

    /**
     * The rationale message shown to user about bluetooth permission.
     */
    private fun getBluetoothRationaleMessage(): String =
        QuanolioApplication.appContext.getString(
            if (mapRequiresLocationPermission) {
                R.string.permission_bluetooth_rationale_map_mall
            } else {
                R.string.permission_bluetooth_rationale_base
            }
        )

    /**
     * The rationale message shown to user about location permission.
     */
    private fun getLocationRationaleMessage(): String =
        QuanolioApplication.appContext.getString(
            if (mapRequiresLocationPermission) {
                R.string.permission_location_rationale_map_mall
            } else {
                R.string.permission_location_rationale_base
            }
        )

    /**
     * Asks at most one permission per call: the first one, in list order, that passes every
     * filter. A later call reaches the next entry only after the earlier one stops qualifying. An
     * empty list, or nothing left to ask, does nothing.
     */
    private fun requestPermissions(activity: Activity, permissions: List<Permission>) {
        // Keep only permissions not granted yet, whose hint dialog was not dismissed and which
        // were not requested once already
        val filteredPermissions: MutableList<Permission> = mutableListOf()
        permissions.forEach { permission ->
            val needsPermission =
                ContextCompat.checkSelfPermission(activity, permission.key) != PackageManager.PERMISSION_GRANTED
            // If the permission's just a "nice to have", we should check that the parent one has
            // already been granted.
            val needsParentPermission =
                permission !is Permission.Optional || permission.requiresPermission == null || ContextCompat.checkSelfPermission(
                    activity,
                    permission.requiresPermission
                ) == PackageManager.PERMISSION_GRANTED
            // Set by the dismiss listener below whenever the hint dialog closes, whichever button
            // was pressed. Each hint dialog is therefore shown at most once.
            val hasNotDeclinedDialog =
                !SharedPrefs.getBoolean(HAS_DECLINED_CONFIRMATION_DIALOG_OF + permission.key)
            // Only written for Optional permissions with requestJustOnce, so Required ones are
            // asked again on each call while still denied.
            val hasNotBeenRequestedOnce =
                !SharedPrefs.getBoolean(HAS_REQUEST_PERMISSION_ONCE + permission.key)
            if (needsPermission && needsParentPermission && hasNotDeclinedDialog && hasNotBeenRequestedOnce) {
                filteredPermissions += permission
            }
        }

        if (filteredPermissions.isNotEmpty()) {
            /**
             * Only one permission is requested at a time.
             */
            val permission: Permission = filteredPermissions.first()

            // Set the HAS_REQUEST_PERMISSION_ONCE flag
            if (permission is Permission.Optional) {
                // Stored before the request is made, so it stays set even if the system dialog is
                // never answered.
                if (permission.requestJustOnce) {
                    SharedPrefs.put(HAS_REQUEST_PERMISSION_ONCE + permission.key, true)
                }
            }

            // Without hint text the system dialog opens at once. Otherwise the hint dialog comes
            // first, and only its OK button triggers the request.
            if (permission.hintDialogText.isNullOrBlank()) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(permission.key),
                    PERMISSION_REQUEST_CODE
                )
            } else {
                AlertDialog.Builder(activity)
                    .setMessage(permission.hintDialogText)
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .setPositiveButton(R.string.ok) { _, _ ->
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(permission.key),
                            PERMISSION_REQUEST_CODE
                        )
                    }.setOnDismissListener {
                        // Also runs after OK, since that button closes the dialog too.
                        SharedPrefs.put(HAS_DECLINED_CONFIRMATION_DIALOG_OF + permission.key, true)
                    }.show()
            }
        }
    }

    /**
     * Requests the first of [homeTabPermissions] that still has to be asked, ignoring the
     * result.
     */
    fun askHomeTabPermissionsAndIgnoreResponse(activity: Activity) {
        // The result isn't handled here; a later call picks the next permission that still
        // qualifies.
        requestPermissions(activity, homeTabPermissions)
    }

    /**
     * Requests the first of [locationPermissions] that still has to be asked, ignoring the
     * result.
     */
    fun askLocationPermissionsAndIgnoreResponse(activity: Activity) {
        // Called repeatedly, this walks locationPermissions in order, one permission per call.
        requestPermissions(activity, locationPermissions)
    }

    // <editor-fold desc="Constants">
    private companion object {
        /**
         * Key prefix for [SharedPrefs] that stores whether the hint dialog of a permission has
         * been dismissed.
         */
        @Deprecated("Since 4.0.0")
        private const val HAS_DECLINED_CONFIRMATION_DIALOG_OF = "has_declined_dialog_of_"

        /**
         * Key prefix for [SharedPrefs] that stores whether a permission has already been
         * requested once.
         */
        @Deprecated("Since 4.0.0")
        private const val HAS_REQUEST_PERMISSION_ONCE = "has_request_permission_once_"

        @Deprecated("Since 4.0.0")
        private const val PERMISSION_REQUEST_CODE = 53240
    }
    // </editor-fold>
}
