/*
 * Turns an AlertDialogState into a native alert dialog. A Shown state replaces any visible dialog
 * with a new non-cancelable one, and configButtons sets up its buttons so that presses go to
 * action with the dialog and button type. Dismissed closes the current dialog. Only the last
 * dialog built is kept, so at most one is on screen.
 */
package it.quanolio.shopping.delegate

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.util.widgets.configButtons

/**
 * A delegate that handles showing a dialog according to [AlertDialogState].
 * */
@StabilityInferred(parameters = 0)
class AlertDialogDelegate(
    val context: Context,
    val action: (DialogType, DialogButtonType) -> Unit = { _, _ -> },
) : IAlertDialogDelegate {

    // This is never reset to null, so after a dismiss it still holds the closed dialog; the
    // isShowing check below handles that.
    private var alertDialog: AlertDialog? = null

    override fun handleDialogsState(state: AlertDialogState) {
        when (state) {
            is AlertDialogState.Shown -> {
                // Closing the old dialog first stops a repeated Shown state from stacking a second
                // dialog over the first.
                if (alertDialog?.isShowing == true) {
                    alertDialog?.dismiss()
                }
                // With setCancelable(false), the back key and outside taps do not close the
                // dialog.
                alertDialog = AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(state.title)
                    .setMessage(state.message)
                    .configButtons(
                        state,
                    ) { dialogType, btnIdentifier ->
                        action(
                            dialogType,
                            btnIdentifier
                        )
                    }
                    .show()
            }

            Dismissed -> alertDialog?.dismiss()
        }
    }
}
