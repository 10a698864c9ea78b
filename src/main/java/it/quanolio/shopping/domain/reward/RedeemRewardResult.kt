package it.quanolio.shopping.domain.reward

import it.quanolio.shopping.api.model.guest.RedemptionActive

/**
 * What redeeming a reward led to.
 */
sealed class RedeemRewardResult {
    /**
     * The reward is redeemed (a voucher in the wallet, or redeemed outside the app).
     */
    object Redeemed : RedeemRewardResult()

    /**
     * The reward waits at the desk: [redemption] is shown to the cashier.
     */
    data class PickUp(val redemption: RedemptionActive) : RedeemRewardResult()
}
