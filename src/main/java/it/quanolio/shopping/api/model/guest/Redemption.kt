package it.quanolio.shopping.api.model.guest

import java.util.Date

/**
 * A reward the guest redeemed, which cost them [cost] points.
 */
data class Redemption(
    val id: Int,
    val cost: Int,
    override val description: String,
    override val createdAt: Date,
) : PointsTransaction {
    override val value: Int
        get() = -cost
}
