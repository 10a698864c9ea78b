/*
 * Maps one JSON object onto a RowItem.Reward. It requires only "id" and "cost" and falls back to
 * defaults for the rest. Categories go through a list TypeToken. Any decoding error there is
 * swallowed. The info and error_message strings get placeholder replacement before the reward is
 * built.
 */
package it.quanolio.shopping.api.parser.rows.items.reward

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getSafeBoolean
import it.quanolio.shopping.api.parser.rows.getSafeString
import it.quanolio.shopping.util.replacePointPlaceholders
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

class RewardItemParser : KoinComponent {

    val gson: Gson by inject()
    /**
     * Built once per parser and reused on every call.
     */
    private val categoriesListType: Type = object : TypeToken<List<String>>() {}.type

    operator fun invoke(jsonObject: JsonObject): RowItem.Reward {
        val id = jsonObject["id"].asInt
        // Any exception while decoding categories, such as a non-array value, gives an empty list.
        val categories: List<String> = try {
            gson.fromJson(jsonObject["categories"], categoriesListType)
        } catch (_: Exception) {
            emptyList()
        }
        // A missing "exclusive" flag counts as false, and so does a missing user_can_redeem.
        val exclusive = jsonObject.getSafeBoolean("exclusive", false)
        val name = jsonObject.getSafeString("name")
        val thumbnail = gson.fromJson(jsonObject["thumbnail"], Media::class.java) ?: Media.placeholder()
        val info = jsonObject.getSafeString("info").replacePointPlaceholders
        // Unlike the game cost, this one is required, and asInt throws when it is missing.
        val cost = jsonObject["cost"].asInt
        val unavailable = jsonObject.getSafeString("unavailable")
        val description = jsonObject.getSafeString("description")
        val redeemType = jsonObject.getSafeString("redeem_type")
        val limits = jsonObject.getSafeString("limits")
        val userCanRedeem = jsonObject.getSafeBoolean("user_can_redeem", false)
        val warning = jsonObject.getSafeString("warning")
        // Same replacement as for info, applied after the safe read.
        val errorMessage = jsonObject.getSafeString("error_message").replacePointPlaceholders
        val helpText = jsonObject.getSafeString("help_text")
        val redemptionMessage = jsonObject.getSafeString("redemption_message")

        return RowItem.Reward(
            id = id, exclusive = exclusive, name = name,
            thumbnail = thumbnail, info = info, cost = cost,
            unavailable = unavailable, description = description, categories = categories, redeemType = redeemType,
            limits = limits, userCanRedeem = userCanRedeem, warning = warning, errorMessage = errorMessage,
            helpText = helpText, redemptionMessage = redemptionMessage
        )
    }
}
