/*
 * Lets Gson pick the hand-written adapters for Polygon, ImageResponse and Image, including their
 * subclasses, by testing the requested raw type against each one in turn; every other type gets
 * null.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.kontakt.sdk.android.common.model.Image
import com.kontakt.sdk.android.common.model.ImageResponse
import com.kontakt.sdk.android.common.model.Polygon

internal class PortalBeamPojosFactoryProvider: TypeAdapterFactory {
  @Suppress("UNCHECKED_CAST")
  override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
    // Each call creates a new adapter, which then looks up its own nested adapters from the same
    // Gson.
    val adapter =
        if (Polygon::class.java.isAssignableFrom(type.rawType)) {
          PolygonTypeAdapter(gson)
        } else if(ImageResponse::class.java.isAssignableFrom(type.rawType)) {
          ImageResponseTypeAdapter(gson)
        } else if (Image::class.java.isAssignableFrom(type.rawType)) {
          ImageTypeAdapter(gson)
        } else {
          null
        }
    // null lets Gson fall back to other factories
    return adapter as TypeAdapter<T>?
  }
}
