/*
 * Lets Gson decode RowItem.Competition directly by handing the element's JSON object to the
 * CompetitionItemParser supplied through Koin.
 */
package it.quanolio.shopping.api.parser.rows.items.competition

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import it.quanolio.shopping.api.model.rows.RowItem

import java.lang.reflect.Type

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CompetitionRowItemDeserializer : KoinComponent, JsonDeserializer<RowItem.Competition> {
    private val parser: CompetitionItemParser by inject()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RowItem.Competition {
        // A null element throws a plain Exception rather than yielding a fallback item, and any
        // failure inside the parser also propagates.
        return json?.asJsonObject?.let(parser::invoke) ?: throw Exception("Failed parsing RowItem.Competition")
    }
}
