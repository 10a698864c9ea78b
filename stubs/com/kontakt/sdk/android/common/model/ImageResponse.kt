// Stand-in for the Kontakt.io Android SDK's ImageResponse model (vendor SDK, not on Maven Central),
// written from the project's callers only (cloud/adapter/ImageResponseTypeAdapter).
package com.kontakt.sdk.android.common.model

data class ImageResponse(
  val uniqueId: String,
  val image: Image
)
