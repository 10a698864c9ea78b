/*
 * Holds the alert dialog and progress dialog that the competition details screen shows. Both
 * default to Dismissed, so a freshly built state shows no dialog.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details.content

import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState

data class CompetitionDetailsDialogsState(
    val alertDialog: AlertDialogState = Dismissed,
    val loadingDialog: ProgressDialogState = Dismissed
) {
    companion object {
        /**
         * Equal to the default-constructed state.
         */
        val noDialogs = CompetitionDetailsDialogsState(alertDialog = Dismissed, loadingDialog = Dismissed)
    }
}
