/*
 * Wraps a single token string as an immutable data class value.
 */
package it.quanolio.shopping.api.model.auth

data class Session(val token: String )
