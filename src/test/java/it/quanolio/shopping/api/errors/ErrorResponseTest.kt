/*
 * Checks ErrorResponse.fromJson: a body with an error code yields its code, title, per-field
 * messages and scan flags, while a body without a code, or one that is not JSON, yields null.
 */
package it.quanolio.shopping.api.errors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ErrorResponseTest {
    @Test
    fun parsesTheServerErrorBodyWithItsFieldMessagesAndScanFlags() {
        val error = ErrorResponse.fromJson(
            """{"error":{"code":"invalid_input","formatted_title":"Oops","message":{"phone":["missing"]},
               "scan":{"total":true,"date":false}}}"""
        )!!
        assertEquals("invalid_input", error.code)
        assertEquals("Oops", error.formattedTitle)
        assertNull(error.formattedMessage)
        assertEquals(listOf(ErrorResponse.Message("phone", listOf("missing"))), error.message)
        // The scan fields are expected in name order, date before total, though the JSON lists
        // total first, and false flags are kept as well as true ones.
        assertEquals(listOf("date", "total"), error.scan!!.map { it.field })
    }

    @Test
    fun aBodyWithoutAnErrorCodeIsNoErrorResponse() {
        assertNull(ErrorResponse.fromJson("""{"error":{"message":{}}}"""))
        assertNull(ErrorResponse.fromJson("Internal Server Error"))
    }
}
