/*
 * Converts ImageResponse to and from a JSON object with the keys uniqueId and image, handing each
 * value to the adapter Gson provides for its type. read takes the object's names in any order,
 * keeps the last value seen for each known key and skips the rest. write always emits both keys,
 * uniqueId first.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.kontakt.sdk.android.common.model.Image
import com.kontakt.sdk.android.common.model.ImageResponse

internal class ImageResponseTypeAdapter(private val gson: Gson) : TypeAdapter<ImageResponse>() {

  /**
   * Resolved from Gson on first use rather than at construction, with no synchronisation around
   * that initialisation.
   */
  private val stringAdapter: TypeAdapter<String> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(String::class.java)
  }
  private val imageAdapter: TypeAdapter<Image> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(Image::class.java)
  }

  override fun read(reader: JsonReader): ImageResponse? {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull()
      return null
    }
    var uniqueId: String? = null
    var image: Image? = null
    reader.beginObject()
    while (reader.hasNext()) {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull()
        continue
      }
      val name = reader.nextName()
      when (name) {
        UNIQUE_ID -> uniqueId = stringAdapter.read(reader)
        IMAGE -> image = imageAdapter.read(reader)
        else -> reader.skipValue()
      }
    }
    reader.endObject()
    // Both keys are required: if uniqueId or image is missing or read as null, !! throws
    // NullPointerException.
    return ImageResponse(uniqueId!!, image!!)
  }

  override fun write(writer: JsonWriter, imageResponse: ImageResponse?) {
    if (imageResponse == null) {
      writer.nullValue()
      return
    }
    writer.beginObject()
    writer.name(UNIQUE_ID)
    stringAdapter.write(writer, imageResponse.uniqueId)
    writer.name(IMAGE)
    imageAdapter.write(writer, imageResponse.image)
    writer.endObject()
  }

  private companion object {
    const val UNIQUE_ID = "uniqueId"
    const val IMAGE = "image"
  }
}
