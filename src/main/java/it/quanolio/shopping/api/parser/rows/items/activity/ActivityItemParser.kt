/*
 * Builds a RowItem.Activity from one JSON object. The Gson instance supplied through Koin decodes
 * the nested thumbnail. The shared JsonObject helpers read the flat fields with defaults. The
 * external link is checked before it is stored, and a malformed link is reported to Sentry.
 */
package it.quanolio.shopping.api.parser.rows.items.activity

import android.util.Patterns

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.sentry.Sentry

import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getNullableInt
import it.quanolio.shopping.api.parser.rows.getNullableString
import it.quanolio.shopping.api.parser.rows.getSafeBoolean
import it.quanolio.shopping.api.parser.rows.getSafeString

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ActivityItemParser: KoinComponent {
    val gson by inject<Gson>()

    operator fun invoke(
        jsonObject: JsonObject
    ): RowItem.Activity {
        // The link is kept if it is empty or if the whole string matches Patterns.WEB_URL.
        // Otherwise it is reported and replaced with an empty string, so "not a link" becomes "".
        val externalLink = jsonObject.getSafeString("external_link").let {
            if (it.isNotEmpty() && !Patterns.WEB_URL.matcher(it).matches()) {
                Sentry.captureMessage(
                    "string: $it is not a valid url"
                )
                ""
            } else {
                it
            }
        }
        // Gson returns null for a missing or JSON-null thumbnail, and that null falls through to
        // Media.placeholder().
        val thumbnail = gson.fromJson(
            jsonObject.get("thumbnail"),
            Media::class.java
        ) ?: Media.placeholder()
        return RowItem.Activity(
            id = jsonObject.get("id").asInt,
            name = jsonObject.getSafeString("name"),
            cost = jsonObject.getNullableInt("cost"),
            thumbnail = thumbnail,
            formattedTime = jsonObject.getSafeString("formatted_time"),
            externalLink = externalLink,
            hasSignUp = jsonObject.getSafeBoolean("has_sign_up", false),
            place = jsonObject.getSafeString("place"),
            description = jsonObject.getSafeString("description"),
            hasRegistered = jsonObject.getSafeBoolean("is_already_signed_up", false),
            limits = jsonObject.getNullableString("limits")
        )
    }
}
