/*
 * Runs a multi-permission request flow: startRequestingPermissions stores the list and launches
 * the system request, and the result callback looks for a denied Permission.Required entry. If
 * there is one, a non-cancelable dialog either offers a retry or opens the app settings screen,
 * and retrying or returning from settings asks for the same list again. resultListener is called
 * only when no required permission is denied or the user presses close, and the stored list is
 * then cleared. Both launchers are registered at construction, so the delegate must be created
 * before the caller is started.
 */
package it.quanolio.shopping.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import it.quanolio.shopping.R

/**
 * Requests permissions through the given [ActivityResultCaller] and reports the results to [resultListener].
 * Denied required permissions show a rationale (or a link to the app settings) before the results are reported.
 */
class PermissionsDelegate constructor(
    activityResultCaller: ActivityResultCaller,
    private val activity: Activity,
    private val resultListener: (Map<String, Boolean>) -> Unit
) {
    /**
     * Set before each launch and read by the result callback and by restarts.
     */
    private lateinit var ongoingPermissionsRequests: List<Permission>

    /**
     * Whatever the settings screen returns, the same permissions are requested again, so the
     * user's new choices are checked afresh.
     */
    private val openAppSettingsLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        restartPermissionsRequests()
    }
    /**
     * Only the first denied entry that maps to a Permission.Required decides which dialog appears;
     * denied optional permissions are reported without any dialog.
     */
    private val requestPermissionsLauncher = activityResultCaller.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val denied = permissions.entries.find { (permissionKey, isGranted) ->
            !isGranted && ongoingPermissionsRequests.find { it.key == permissionKey } is Permission.Required
        } // is NOT granted AND is required

        // If the user denied at least one required permission
        if (denied != null) {
            // The cast below succeeds because the search above only matched Required entries for
            // this key.
            val deniedPermission = ongoingPermissionsRequests.find { it.key == denied.key }

            // Show the rationale if the user didn't choose "never ask again"
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, denied.key)) {
                val rationale = (deniedPermission as Permission.Required).rationale
                showRationale(rationale, permissions)
            } else {
                val deniedForeverRationale = (deniedPermission as Permission.Required).deniedForeverRationale
                showDeniedForeverRationale(deniedForeverRationale, permissions)
            }
        } else { // If no required permission is denied the request process is considered "successful"
            handlePermissionsRequestResult(permissions)
        }
    }

    /**
     * Emptying the list after notifying turns any later restart into a no-op, because
     * startRequestingPermissions skips empty lists.
     */
    private fun handlePermissionsRequestResult(resultMap: Map<String, Boolean>) {
        resultListener(resultMap)
        ongoingPermissionsRequests = emptyList()
    }

    private fun openAppSettings() {
        val uri = Uri.fromParts("package", activity.packageName, null)
        // The action is the platform's application-details settings screen, and the package URI
        // points it at this app.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
        openAppSettingsLauncher.launch(intent)
    }

    private fun showDeniedForeverRationale(
        rationale: Permission.Rationale,
        permissionsResultMap: Map<String, Boolean>
    ) {
        // Close reports the map as received, still including the denied required entries.
        AlertDialog.Builder(activity)
            .setTitle(rationale.title)
            .setMessage(rationale.message)
            .setCancelable(false)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(R.string.close) { _, _ ->
                handlePermissionsRequestResult(permissionsResultMap)
            }
            .show()
    }

    private fun showRationale(rationale: Permission.Rationale, permissionsResultMap: Map<String, Boolean>) {
        AlertDialog.Builder(activity)
            .setTitle(rationale.title)
            .setMessage(rationale.message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                restartPermissionsRequests()
            }
            .setNegativeButton(R.string.close) { _, _ ->
                handlePermissionsRequestResult(permissionsResultMap)
            }
            .show()
    }

    fun startRequestingPermissions(permissionsToAsk: List<Permission>) {
        // An empty list neither launches a request nor replaces the stored list, and the listener
        // is not called.
        if (permissionsToAsk.isNotEmpty()) {
            ongoingPermissionsRequests = permissionsToAsk
            requestPermissionsLauncher.launch(permissionsToAsk.map { it.key }.toTypedArray())
        }
    }

    private fun restartPermissionsRequests() {
        startRequestingPermissions(ongoingPermissionsRequests)
    }
}
