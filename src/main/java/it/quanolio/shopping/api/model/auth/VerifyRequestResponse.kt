package it.quanolio.shopping.api.model.auth

import d4.c

/**
 * All three fields are non-null, including sentTo.
 */
data class VerifyRequestResponse(
    val code: Int,
    val status: String,
    @c("sent_to") val sentTo: String
)
