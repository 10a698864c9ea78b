/*
 * Builds the user-facing error from a parsed ErrorResponse and an HTTP status. The title and
 * message come from the server's formatted texts, with localized fallbacks when those are absent.
 * An optional Custom case tags errors that callers handle specially. Custom is chosen by
 * successive checks, and each matching check overwrites the previous choice.
 */
package it.quanolio.shopping.api.errors

import it.quanolio.shopping.R
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.replacePointPlaceholders

data class NetworkError(
    val title: String = L10n(R.string.error_occurred),
    val message: String,
    val httpCode: Int? = null,
    val custom: Custom? = null,
) {
    sealed class Custom {
        class Validation(val fields: List<String>) : Custom()
        class Scanner(val fields: List<ErrorResponse.ProvidedField>) : Custom()
        object ParkingToken : Custom()
        object PhoneMissing : Custom()
    }

    companion object {
        fun fromErrorResponse(errorResponse: ErrorResponse, httpCode: Int?): NetworkError {
            // Check intended custom; later checks take precedence
            // Unauthorized or forbidden parking request
            var custom: Custom? = if ((httpCode == 401 || httpCode == 403) &&
                errorResponse.code.contains("PARKING")
            ) Custom.ParkingToken else null
            // A 422 status always replaces any earlier choice. PhoneMissing is chosen only when
            // the message list equals exactly one phone/missing entry, which works because Message
            // is a data class. Otherwise Validation carries the message keys, so keys email and
            // name give [email, name], and a null message gives an empty list.
            if (httpCode == 422) {
                custom = if (errorResponse.message == listOf(
                        ErrorResponse.Message(key = "phone", messages = listOf("missing"))
                    )
                ) {
                    // Phone missing 422
                    Custom.PhoneMissing
                } else {
                    //Wrong validation 422
                    Custom.Validation(
                        errorResponse.message?.map { it.key }.orEmpty()
                    )
                }
            }
            //Wrong Scan
            if (errorResponse.code.contains("SCAN-INFORMATION-UNCLEAR") &&
                errorResponse.scan != null
            ) {
                // This check overrides both earlier ones, so a 422 whose code contains
                // SCAN-INFORMATION-UNCLEAR and has scan data ends as Scanner.
                custom = Custom.Scanner(errorResponse.scan)
            }

            // Compose message
            val title = errorResponse.formattedTitle?.replacePointPlaceholders
                ?: L10n(R.string.error_occurred)
            // replacePointPlaceholders is applied only to server text; the fallbacks are used as
            // they are.
            val message = errorResponse.formattedMessage?.replacePointPlaceholders
                ?: L10n(R.string.error_unknown_try_again)
            return NetworkError(
                title, message, httpCode, custom
            )
        }
    }
}
