/*
 * Every field defaults to null, so callers pass only the credentials they have.
 */
package it.quanolio.shopping.api.model.auth

data class VerifyRequestInput(
    val email: String? = null,
    val password: String? = null,
    val phone: String? = null,

    val fbtoken: String? = null,
)
