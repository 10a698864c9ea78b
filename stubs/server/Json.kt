/*
 * These helpers build Gson trees from plain Kotlin values and read fields back out of them. toJson
 * converts maps, iterables and nested values recursively, and writes any other type as its string.
 * The readers give null, an empty list or a default when a key is missing or JSON null. int, bool
 * and ints also swallow values that cannot be converted. ApiError keeps an HTTP status together
 * with the error object that body() builds.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Small helpers for the JSON trees the stand-in backend reads (seed, request bodies) and writes
 * (answers). Keys are written as the app's Gson reads them: snake_case
 * (FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES and the models' @SerializedName names).
 */
internal fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (key, value) -> add(key, toJson(value)) }
}

internal fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k.toString(), toJson(v)) } }
    is Iterable<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
    else -> JsonPrimitive(value.toString())
}

internal fun JsonObject.str(key: String): String? =
    get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

internal fun JsonObject.int(key: String): Int? =
    get(key)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asInt }.getOrNull() }

internal fun JsonObject.bool(key: String, default: Boolean = false): Boolean =
    get(key)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asBoolean }.getOrNull() } ?: default

internal fun JsonObject.objects(key: String): List<JsonObject> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

internal fun JsonObject.ints(key: String): List<Int> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { runCatching { it.asInt }.getOrNull() }.orEmpty()

internal fun JsonObject.strings(key: String): List<String> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { e -> e.takeUnless { it.isJsonNull }?.asString }.orEmpty()

/**
 * An error answer: the HTTP status and the body the app's ErrorResponseDeserializer reads,
 * {"error": {"code", "formatted_title", "formatted_message", "message": {field: [texts]}, "scan": {field: provided}}}.
 */
class ApiError(
    val status: Int,
    val code: String,
    val title: String?,
    message: String?,
    val fields: Map<String, List<String>>? = null,
    val scan: Map<String, Boolean>? = null,
) : RuntimeException("$status $code: $message") {

    val formattedMessage: String? = message

    fun body(): JsonObject = jsonOf(
        "error" to jsonOf(
            "code" to code,
            "formatted_title" to title,
            "formatted_message" to formattedMessage,
            "message" to fields,
            "scan" to scan,
        )
    )

    companion object {
        fun badRequest(message: String) = ApiError(400, "BAD-REQUEST", "Invalid request", message)
        fun unauthorized(code: String, message: String) = ApiError(401, code, "Please sign in", message)
        fun forbidden(message: String) = ApiError(403, "FORBIDDEN", "Not allowed", message)
        fun notFound(what: String) = ApiError(404, "NOT-FOUND", "Not found", "$what was not found.")

        /** 422 with the invalid fields, each with its reasons (NetworkError.Custom.Validation). */
        fun validation(fields: Map<String, List<String>>, message: String) =
            ApiError(422, "VALIDATION-FAILED", "Please check your data", message, fields)

        fun unprocessable(code: String, title: String, message: String) = ApiError(422, code, title, message)
    }
}
