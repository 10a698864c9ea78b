package it.quanolio.shopping.api.model

/**
 * Body of the e-mail change: first the new address alone, then the address with the code sent to
 * it.
 */
data class RequestChangeEmail(
    val email: String,
    val code: String? = null,
)
