/*
 * Turns one JSON object into a RowItem.Post. It reads strings through the safe getters and leaves
 * only shop_id nullable. It decodes the thumbnail with a Gson taken from Koin.
 * PostRowItemDeserializer calls it for each post element.
 */
package it.quanolio.shopping.api.parser.rows.items.post

import com.google.gson.Gson
import com.google.gson.JsonObject
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getNullableInt
import it.quanolio.shopping.api.parser.rows.getSafeString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PostItemParser : KoinComponent {

    /**
     * Resolved from Koin on first access, not when the parser is built.
     */
    val gson: Gson by inject()

    operator fun invoke(jsonObject: JsonObject): RowItem.Post {
        // Required: a missing "id" makes asInt throw.
        val id = jsonObject["id"].asInt
        val name = jsonObject.getSafeString("name")
        // An absent or null thumbnail falls back to Media.placeholder().
        val thumbnail = gson.fromJson(jsonObject["thumbnail"], Media::class.java) ?: Media.placeholder()
        val label = jsonObject.getSafeString("label")
        val shopId = jsonObject.getNullableInt("shop_id")
        val expires = jsonObject.getSafeString("expires")
        val pricingPrimary = jsonObject.getSafeString("pricing_primary")
        val pricingSecondary = jsonObject.getSafeString("pricing_secondary")
        val author = jsonObject.getSafeString("author")
        val parameters = jsonObject.getSafeString("parameters")
        // Unlike the other string fields, updated_at passes an explicit empty-string default to
        // getSafeString.
        val updatedAt = jsonObject.getSafeString("updated_at" ,"")

        return RowItem.Post(
            id = id, name = name, thumbnail = thumbnail, label = label,
            shopId = shopId, pricingPrimary = pricingPrimary,
            pricingSecondary = pricingSecondary, expires = expires,
            author = author, parameters = parameters, updatedAt = updatedAt,
        )
    }
}
