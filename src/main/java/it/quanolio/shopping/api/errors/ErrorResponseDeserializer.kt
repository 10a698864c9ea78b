/*
 * Reads the object under the top-level error key one field at a time. The code field is required,
 * while formatted_title, formatted_message, message and scan each become null when they are
 * missing or have the wrong shape. A failure outside those guarded reads, such as a missing error
 * object or code, makes the whole result null.
 */
package it.quanolio.shopping.api.errors

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class ErrorResponseDeserializer : JsonDeserializer<ErrorResponse?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ErrorResponse? = runCatching {
        val error = json.asJsonObject.getAsJsonObject("error")
        val code = error.get("code").let { it.asString }
        val formattedTitle = try {
            error.get("formatted_title").asString
        } catch (e: Exception) {
            null
        }
        val formattedMessage = try {
            error.get("formatted_message").asString
        } catch (e: Exception) {
            null
        }
        val message = kotlin.runCatching {
            // The message field is an object mapping keys to string arrays, so
            // {"phone":["missing"]} becomes Message("phone", ["missing"]). Any entry whose value
            // is not an array makes the whole list null.
            error.get("message").asJsonObject.entrySet().map { entry ->
                ErrorResponse.Message(
                    entry.key,
                    entry.value.asJsonArray.map { it.asString })
            }
        }.getOrNull()
        val scan = kotlin.runCatching {
            // Sorting by field name keeps the order of the Scanner list independent of the JSON
            // key order.
            error.get("scan").asJsonObject.entrySet().map { entry ->
                ErrorResponse.ProvidedField(entry.key, entry.value.asBoolean)
            }.sortedBy { it.field }
        }.getOrNull()
        ErrorResponse(
            code, formattedTitle, formattedMessage,
            message, scan
        )
    }.getOrNull()
}
