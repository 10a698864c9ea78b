/*
 * Builds a RowItem.Competition from one JSON object. The nested thumbnail is decoded with the Gson
 * instance supplied through Koin, and the flat fields are read with the shared JsonObject helpers.
 * As with activities, a malformed external link is reported to Sentry and replaced with an empty
 * string.
 */
package it.quanolio.shopping.api.parser.rows.items.competition

import android.util.Patterns

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.sentry.Sentry

import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getSafeBoolean
import it.quanolio.shopping.api.parser.rows.getSafeString

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CompetitionItemParser: KoinComponent {
    val gson by inject<Gson>()

    operator fun invoke(
        jsonObject: JsonObject
    ): RowItem.Competition {
        // Only an empty link or one that fully matches Patterns.WEB_URL survives; any other value
        // is reported and stored as "".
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
        // A missing or JSON-null thumbnail makes fromJson return null, so the placeholder media is
        // used.
        val thumbnail = gson.fromJson(
            jsonObject.get("thumbnail"),
            Media::class.java
        ) ?: Media.placeholder()
        return RowItem.Competition(
            id = jsonObject.get("id").asInt,
            name = jsonObject.getSafeString("name"),
            description = jsonObject.getSafeString("description"),
            thumbnail = thumbnail,
            cost = jsonObject.get("cost").asInt,
            expires = jsonObject.getSafeString("expires"),
            hasParticipated = jsonObject.getSafeBoolean("has_participated", false),
            externalLink = externalLink
        )
    }
}
