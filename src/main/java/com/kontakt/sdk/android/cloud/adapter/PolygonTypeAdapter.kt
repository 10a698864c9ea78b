/*
 * Maps Polygon to a JSON object holding an id, read and written through Gson's UUID adapter, and a
 * polygon array of points handled by Gson's adapter for List<PolygonPoint>. read takes the two
 * keys in any order, ignores unknown keys and keeps the last value when a key repeats. write
 * always emits id, then polygon.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.kontakt.sdk.android.common.model.Polygon
import com.kontakt.sdk.android.common.model.PolygonPoint
import java.util.UUID

internal class PolygonTypeAdapter(private val gson: Gson) : TypeAdapter<Polygon>() {

  private val uuidAdapter: TypeAdapter<UUID> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(UUID::class.java)
  }
  @Suppress("UNCHECKED_CAST")
  private val listPolygonPointAdapter: TypeAdapter<List<PolygonPoint>> by lazy(LazyThreadSafetyMode.NONE) {
    gson.getAdapter(TypeToken.getParameterized(List::class.java, PolygonPoint::class.java)) as TypeAdapter<List<PolygonPoint>>
  }

  override fun read(reader: JsonReader): Polygon? {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull()
      return null
    }
    var id: UUID? = null
    var polygon: List<PolygonPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull()
        continue
      }
      val name = reader.nextName()
      if (name == ID) {
        id = uuidAdapter.read(reader)
      } else if (name == POLYGON) {
        polygon = listPolygonPointAdapter.read(reader)
      } else {
        reader.skipValue()
      }
    }
    reader.endObject()
    // Both fields are required; if either key is missing or read as null, !! throws
    // NullPointerException and no Polygon is built.
    return Polygon(id!!, polygon!!)
  }

  override fun write(writer: JsonWriter, polygon: Polygon?) {
    if (polygon == null) {
      writer.nullValue()
      return
    }
    writer.beginObject()
    writer.name(ID)
    uuidAdapter.write(writer, polygon.id)
    writer.name(POLYGON)
    listPolygonPointAdapter.write(writer, polygon.polygon)
    writer.endObject()
  }

  private companion object {
    const val ID = "id"
    const val POLYGON = "polygon"
  }
}
