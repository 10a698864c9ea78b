/*
 * Holds an API error payload and parses it from JSON with a Gson instance that has
 * ErrorResponseDeserializer registered, so the nested error fields map onto this class.
 */
package it.quanolio.shopping.api.errors

import com.google.gson.GsonBuilder

data class ErrorResponse(
    val code: String,
    val formattedTitle: String? = null,
    val formattedMessage: String? = null,
    val message: List<Message>? = null,
    val scan: List<ProvidedField>? = null
) {
    data class Message(
        val key: String,
        val messages: List<String>
    )

    data class ProvidedField(
        val field: String,
        val provided: Boolean
    )

    companion object {
        /**
         * Any exception thrown while parsing gives null instead of propagating. A new Gson
         * instance is built on every call.
         */
        fun fromJson(json: String?): ErrorResponse? = runCatching {
            GsonBuilder()
                .registerTypeAdapter(
                    ErrorResponse::class.java,
                    ErrorResponseDeserializer()
                )
                .create().fromJson<ErrorResponse>(
                    json ?: "",
                    ErrorResponse::class.java
                )
        }.getOrNull()
    }
}
