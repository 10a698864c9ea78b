/*
 * Carries out navigation on the given activity: opening map directions to an address, or closing
 * the activity.
 */
package it.quanolio.shopping.ui.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.net.URLEncoder

class Navigator(
    val relatedContext: Activity
) : INavigator {

    override fun openMap(mallAddress: String) {
        with(relatedContext) {
            // The address is URL-encoded so that spaces and symbols survive as the destination
            // query parameter.
            val gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${URLEncoder.encode(mallAddress, "utf-8")}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
            // The calling activity is finished right after the map is launched.
            finish()
        }
    }

    override fun closeView() {
        relatedContext.finish()
    }
}
