// Stand-in for the Kontakt.io Android SDK's Image model (vendor SDK, not on Maven Central), written from
// the project's callers only (cloud/adapter/ImageTypeAdapter).
package com.kontakt.sdk.android.common.model

import java.util.Date

data class Image(
  val captureTime: Date?,
  val pngBase64: String?,
  val rawBase64: String?,
  val calibrationBase64: String?,
  val recognitionBoxes: List<Polygon>
)
