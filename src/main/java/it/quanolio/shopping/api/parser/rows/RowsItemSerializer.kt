/*
 * Converts Row to and from JSON for Gson. Reading hands each JSON object to the RowsParser
 * supplied through Koin, with Row.Unknown as the fallback. Writing goes back through the Gson
 * serialization context.
 */
package it.quanolio.shopping.api.parser.rows

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import it.quanolio.shopping.api.model.rows.Row

import java.lang.reflect.Type

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class RowsItemSerializer : KoinComponent, JsonSerializer<Row>, JsonDeserializer<Row> {

    private val parser: RowsParser by inject()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Row {

        // Row.Unknown covers a null element and a null parse result. A non-object element throws
        // from asJsonObject instead of falling back.
        return json
            ?.asJsonObject
            ?.let(parser::invoke)
            ?: Row.Unknown
    }

    override fun serialize(
        src: Row?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val element = context?.serialize(src)

        // A null context, or a null result from it, is reported as a JsonParseException.
        return element ?: throw JsonParseException("Row serialization error")
    }

}
