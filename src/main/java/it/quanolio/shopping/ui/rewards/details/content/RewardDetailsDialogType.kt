package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.domain.common.model.DialogType

enum class RewardDetailsDialogType : DialogType {
    /** Asks before the points are spent: Positive redeems, Negative cancels. */
    CONFIRM_REDEEM,

    /** Redeeming failed: Positive tries again, Negative closes. */
    REDEEM_FAILED,
}
