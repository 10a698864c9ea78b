// Stand-in for the Kontakt.io Android SDK's PolygonPoint model (vendor SDK, not on Maven Central). The
// project's callers use it only as the element type that Gson reads reflectively; x and y are the point.
package com.kontakt.sdk.android.common.model

data class PolygonPoint(
  val x: Float,
  val y: Float
)
