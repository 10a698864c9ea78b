// Stand-in for the Kontakt.io Android SDK's Polygon model (vendor SDK, not on Maven Central), written from
// the project's callers only (cloud/adapter/PolygonTypeAdapter).
package com.kontakt.sdk.android.common.model

import java.util.UUID

data class Polygon(
  val id: UUID,
  val polygon: List<PolygonPoint>
)
