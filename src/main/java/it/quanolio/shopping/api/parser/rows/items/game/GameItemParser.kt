/*
 * Builds a RowItem.Game from one JSON object, reading each field with a fallback and placing the
 * result in the Game constructor. It uses the Gson passed to its constructor, so the thumbnail and
 * reward list are decoded by that instance's adapters. Only "id" is required.
 */
package it.quanolio.shopping.api.parser.rows.items.game

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getNullableInt
import it.quanolio.shopping.api.parser.rows.getNullableString
import it.quanolio.shopping.api.parser.rows.getSafeString
import it.quanolio.shopping.util.replacePointPlaceholders
import org.koin.core.component.KoinComponent

class GameItemParser(private val gson: Gson) : KoinComponent {

    operator fun invoke(jsonObject: JsonObject): RowItem.Game {
        // A missing "id" gives a null element, so asInt throws; the whole parse then fails.
        val id = jsonObject["id"].asInt
        val title = jsonObject.getSafeString("title")
        // Gson returns null for an absent or JSON-null thumbnail, which becomes
        // Media.placeholder(), so the field is never null.
        val thumbnail = gson.fromJson(jsonObject["thumbnail"], Media::class.java) ?: Media.placeholder()
        val label = jsonObject.getSafeString("label")
        val validTill = jsonObject.getSafeString("expires")
        val description = jsonObject.getSafeString("description")
        // Decoded through a TypeToken so the element type survives erasure. An absent "rewards"
        // key yields an empty, still mutable list.
        val rewards: MutableList<RowItem.Reward> =
            gson.fromJson<MutableList<RowItem.Reward>>(jsonObject["rewards"], object : TypeToken<MutableList<RowItem.Reward>>() {}.type)
                ?: mutableListOf()

        // The cost stays null when absent, so a game may have no cost.
        val cost = jsonObject.getNullableInt("cost")
        val cannotPlayMessage = jsonObject.getNullableString("cant_redeem_message")
        // Placeholder replacement runs only on a present message; a missing one leaves
        // canNotPlayMessage null.
        val cantPlayMessageObj = cannotPlayMessage?.replacePointPlaceholders

        return RowItem.Game(
            id = id,
            thumbnail = thumbnail,
            title = title,
            label = label,
            description = description,
            validTill = validTill,
            rewards = rewards,
            cost = cost,
            canNotPlayMessage = cantPlayMessageObj
        )
    }
}
