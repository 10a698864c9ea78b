/*
 * Holds the alert dialog and the progress dialog shown on the activity details screen; both
 * default to Dismissed, so a new instance shows no dialog.
 */
package it.quanolio.shopping.ui.rows.types.activities.details.content

import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState

data class ActivityDetailsDialogsState(
    val alertDialog: AlertDialogState = Dismissed,
    val loadingDialog: ProgressDialogState = Dismissed
) {
    companion object {
        /**
         * Equals the no-argument constructor's value and serves as a shared instance for clearing
         * both dialogs at once.
         */
        val noDialogs = ActivityDetailsDialogsState(alertDialog = Dismissed, loadingDialog = Dismissed)
    }
}
