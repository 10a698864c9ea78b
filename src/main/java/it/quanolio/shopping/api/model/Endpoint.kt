package it.quanolio.shopping.api.model

/**
 * A push endpoint: the device's push token registered for a guest.
 */
data class Endpoint(
    val guestId: Int,
    val token: String,
)
