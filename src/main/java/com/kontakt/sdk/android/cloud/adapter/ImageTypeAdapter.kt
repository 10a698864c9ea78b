/*
 * Maps Image to a JSON object with the keys captured, content, raw, calibration and
 * recognitionBoxes, delegating each value to a Gson adapter for Date, String or a list of Polygon.
 * read accepts the keys in any order and skips unknown ones, while write emits all five keys in a
 * fixed order. When reading, only recognitionBoxes must be present; the other four may be absent
 * and then stay null.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.kontakt.sdk.android.common.model.Image
import com.kontakt.sdk.android.common.model.Polygon
import java.util.Date

internal class ImageTypeAdapter(private val gson: Gson) : TypeAdapter<Image>() {

  private val dateAdapter: TypeAdapter<Date> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(Date::class.java)
  }
  private val stringAdapter: TypeAdapter<String> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(String::class.java)
  }
  @Suppress("UNCHECKED_CAST")
  private val listPolygonAdapter: TypeAdapter<List<Polygon>> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(TypeToken.getParameterized(List::class.java, Polygon::class.java)) as TypeAdapter<List<Polygon>>
  }

  override fun read(reader: JsonReader): Image? {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull()
      return null
    }
    reader.beginObject()
    var captured: Date? = null
    var png: String? = null
    var raw: String? = null
    var calibration: String? = null
    var recognitionBoxes: List<Polygon>? = null
    while (reader.hasNext()) {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull()
        continue
      }
      val name = reader.nextName()
      when (name) {
        CAPTURED_TIME -> captured = dateAdapter.read(reader)
        // The JSON key content fills the png value, which write later takes from pngBase64, so the
        // JSON name and the model name differ.
        CONTENT -> png = stringAdapter.read(reader)
        RAW -> raw = stringAdapter.read(reader)
        CALIBRATION -> calibration = stringAdapter.read(reader)
        RECOGNITION_BOXES -> recognitionBoxes = listPolygonAdapter.read(reader)
        else -> reader.skipValue()
      }
    }
    reader.endObject()
    // A missing recognitionBoxes key, or one read as null, makes !! throw NullPointerException.
    return Image(captured, png, raw, calibration, recognitionBoxes!!)
  }

  override fun write(writer: JsonWriter, image: Image?) {
    if (image == null) {
      writer.nullValue()
      return
    }
    writer.beginObject()
    writer.name(CAPTURED_TIME)
    // The date's text form follows whichever Date adapter this Gson instance was configured with.
    dateAdapter.write(writer, image.captureTime)
    writer.name(CONTENT)
    stringAdapter.write(writer, image.pngBase64)
    writer.name(RAW)
    stringAdapter.write(writer, image.rawBase64)
    writer.name(CALIBRATION)
    stringAdapter.write(writer, image.calibrationBase64)
    writer.name(RECOGNITION_BOXES)
    listPolygonAdapter.write(writer, image.recognitionBoxes)
    writer.endObject()
  }

  private companion object {
    const val CAPTURED_TIME = "captured"
    const val CONTENT = "content"
    const val RAW = "raw"
    const val CALIBRATION = "calibration"
    const val RECOGNITION_BOXES = "recognitionBoxes"
  }
}
