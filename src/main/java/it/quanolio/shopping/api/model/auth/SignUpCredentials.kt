/*
 * Email and password sent as the body when creating a guest.
 */
package it.quanolio.shopping.api.model.auth

data class SignUpCredentials(
    val email: String,
    val password: String,
)
