package it.quanolio.shopping.api.model

/**
 * Points that expire together: amount points, described by text (e.g. the expiry date).
 */
data class PointExpiry(
    val amount: Int,
    val text: String,
)
