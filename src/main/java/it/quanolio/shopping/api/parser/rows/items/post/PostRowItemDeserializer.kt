/*
 * Gson adapter for RowItem.Post. It hands each JSON object to a PostItemParser resolved from Koin,
 * and the parser builds the result.
 */
package it.quanolio.shopping.api.parser.rows.items.post

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import it.quanolio.shopping.api.model.rows.RowItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

class PostRowItemDeserializer : JsonDeserializer<RowItem.Post>, KoinComponent {

    private val parser: PostItemParser by inject()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RowItem.Post {
        // asJsonObject throws when the element is not an object. A null element reaches the throw
        // below instead.
        val jsonObject = json?.asJsonObject
        return jsonObject?.let {
            parser(it)
        } ?: throw Exception("Failed parsing RowItem.Post")
    }
}
