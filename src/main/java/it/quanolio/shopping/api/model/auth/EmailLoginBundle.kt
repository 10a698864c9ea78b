/*
 * Groups an email, password and SMS code as three required strings.
 */
package it.quanolio.shopping.api.model.auth

data class EmailLoginBundle(
    val email: String,
    val password: String,
    val sms_code: String
)
