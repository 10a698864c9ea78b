package it.quanolio.shopping.ui.redemption.card

/**
 * The card's text ("reward to pick up (mm:ss)"), null while there is no redemption to pick up, and
 * whether the pick-up time is still running.
 */
data class ActiveRedemptionCardState(
    val text: String?,
    val isActive: Boolean,
)
