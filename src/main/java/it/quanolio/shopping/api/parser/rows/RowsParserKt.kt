/*
 * These are JsonObject extensions shared by the row parsers. The field readers treat a missing key
 * the same as an explicit JSON null. Only values that are present and non-null are converted. The
 * wrapper turns any parsing failure into RowItem.Unknown.
 */
package it.quanolio.shopping.api.parser.rows

import com.google.gson.JsonObject

import it.quanolio.shopping.api.model.rows.RowItem

import timber.log.Timber

// Falls back to RowItem.Unknown when the parsing method throws.
internal inline fun JsonObject.parseRowItemSafe(crossinline parsingMethod: (JsonObject) -> RowItem): RowItem {
    return try {
        parsingMethod.invoke(this)
    } catch (e: Throwable) {
        // Catching Throwable means errors as well as exceptions are logged and swallowed here, so
        // one bad item does not fail the whole row.
        Timber.e(e)
        RowItem.Unknown
    }
}

internal fun JsonObject.getNullableInt(field: String): Int? {
    val element = this.get(field)

    return if (element == null || element.isJsonNull) {
        null
    } else {
        // Only a missing key or a null is tolerated; a present non-numeric value still throws from
        // asInt.
        element.asInt
    }
}

internal fun JsonObject.getNullableString(field: String): String? {
    val element = this.get(field)

    return if (element == null || element.isJsonNull) {
        null
    } else {
        element.asString
    }
}

internal fun JsonObject.getSafeBoolean(field: String, default: Boolean): Boolean {
    val element = this.get(field)

    return if (element == null || element.isJsonNull) {
        default
    } else {
        element.asBoolean
    }
}

/**
 * Both {"name": null} and a missing name give defaultValue, which is an empty string unless the
 * caller passes another.
 */
internal fun JsonObject.getSafeString(field: String, defaultValue: String = ""): String =
    this.get(field).let { if (it == null || it.isJsonNull) defaultValue else it.asString }
