package it.quanolio.shopping.api.model.guest

import java.util.Date

/**
 * An entry of the guest's point history: points earned (Action) or spent (Redemption).
 */
interface PointsTransaction {
    /** The change in points: positive when earned, negative when spent. */
    val value: Int
    val createdAt: Date
    val description: String
}
