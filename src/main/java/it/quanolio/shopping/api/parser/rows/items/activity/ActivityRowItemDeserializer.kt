/*
 * Lets Gson decode RowItem.Activity directly by handing the element's JSON object to the
 * ActivityItemParser supplied through Koin.
 */
package it.quanolio.shopping.api.parser.rows.items.activity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import it.quanolio.shopping.api.model.rows.RowItem

import java.lang.reflect.Type

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ActivityRowItemDeserializer : KoinComponent, JsonDeserializer<RowItem.Activity> {
    private val parser: ActivityItemParser by inject()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RowItem.Activity {
        // Unlike the Row adapter there is no Unknown fallback: a null element throws a plain
        // Exception.
        return json?.asJsonObject?.let(parser::invoke) ?: throw Exception("Failed parsing RowItem.Activity")
    }
}
