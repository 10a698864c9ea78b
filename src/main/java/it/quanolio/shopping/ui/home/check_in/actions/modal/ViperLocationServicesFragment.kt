/*
 * Base fragment for VIPER views that need location and BLE turned on.
 * requestEnablingLocationServices asks the Play services settings client to check a high-accuracy
 * request that needs BLE. If both are already usable, the subclass gets locationServicesEnabled
 * right away. If the check fails with a resolvable error, the system resolution dialog is launched
 * with request code 999. onActivityResult then calls locationServicesEnabled only when that
 * request returns RESULT_OK.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import android.app.Activity
import android.content.Intent
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import timber.log.Timber
import com.mateuszkoslacz.moviper.iface.view.ViperView

abstract class ViperLocationServicesFragment<viperView : ViperView> : ViperAiPassiveFragment<viperView>() {
  companion object {
    const val CHECK_IN_LOCATION_SERVICES_REQUEST = 999
  }

  /**
   * Once the location services are enabled the device can be capable of exposing its BLE signal
   */
  fun requestEnablingLocationServices() {
    val locationSettingsRequestBuilder = LocationSettingsRequest.Builder().setNeedBle(true)

    val locationRequest = LocationRequest.create().apply {
      priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    locationSettingsRequestBuilder.addLocationRequest(locationRequest).setAlwaysShow(true)

    LocationServices.getSettingsClient(requireActivity())
      .checkLocationSettings(locationSettingsRequestBuilder.build())
      .addOnSuccessListener { locationSettingsResponse ->
        locationSettingsResponse.locationSettingsStates?.run {
          // A success response is not enough by itself. The callback fires only when both location
          // and BLE are reported usable, and otherwise nothing happens.
          if (isLocationUsable && isBleUsable) {
            locationServicesEnabled()
          }
        }
      }
      .addOnFailureListener { e ->
        if (e is ResolvableApiException) {
          // If launching the resolution throws, the error is only logged and the subclass is never
          // notified.
          runCatching {
            startIntentSenderForResult(
              e.resolution.intentSender,
              CHECK_IN_LOCATION_SERVICES_REQUEST,
              null,
              0,
              0,
              0,
              null
            )
          }.getOrElse {
            Timber.d(it, "Location service task failed")
          }
        }
      }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      CHECK_IN_LOCATION_SERVICES_REQUEST ->
        when (resultCode) {
          // Cancelling the dialog, or any other result code, is ignored.
          Activity.RESULT_OK -> locationServicesEnabled()
        }
    }
  }

  abstract fun locationServicesEnabled()
}
