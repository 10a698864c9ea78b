/*
 * Holds which of the reward details screen's three dialogs are open. Each defaults to Dismissed,
 * so an instance built with no arguments, kept as noDialogs, means no dialog is shown.
 */
package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.NumberInputDialogState
import it.quanolio.shopping.domain.common.model.ProgressDialogState

data class RewardDetailsDialogsState(
    val alertDialog: AlertDialogState = Dismissed,
    val numberInputDialog: NumberInputDialogState = Dismissed,
    val loadingDialog: ProgressDialogState = Dismissed
) {
    companion object {
        val noDialogs = RewardDetailsDialogsState()
    }
}
