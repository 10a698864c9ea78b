/*
 * Gson adapter for RowItem.Reward. It hands each JSON object to a RewardItemParser resolved lazily
 * from Koin.
 */
package it.quanolio.shopping.api.parser.rows.items.reward

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import it.quanolio.shopping.api.model.rows.RowItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

class RewardRowItemDeserializer : JsonDeserializer<RowItem.Reward>, KoinComponent {

    private val parser: RewardItemParser by inject()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RowItem.Reward {
        val jsonObject = json?.asJsonObject
        // A null element ends in a generic exception. A non-object element makes asJsonObject
        // throw before that.
        return jsonObject?.let { parser(it) }
            ?: throw Exception("Failed parsing RowItem.Reward")
    }
}
