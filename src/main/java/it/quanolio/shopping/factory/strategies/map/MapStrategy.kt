/*
 * Describes a map provider: its starting zoom, whether location permission is needed, setup with a
 * context, and the fragment that shows the map.
 */
package it.quanolio.shopping.factory.strategies.map

import android.content.Context

import androidx.fragment.app.Fragment

interface MapStrategy {

    val initialZoom: Float

    val requiresLocationPermission: Boolean

    fun init(context: Context)

    fun getMap(context: Context): Fragment
}
