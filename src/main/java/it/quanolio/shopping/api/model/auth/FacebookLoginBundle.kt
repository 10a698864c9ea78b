/*
 * Pairs a Facebook token with an SMS code, both required strings.
 */
package it.quanolio.shopping.api.model.auth

data class FacebookLoginBundle(
    val fbtoken: String,
    val sms_code: String
)
