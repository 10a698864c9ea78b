/*
 * Draws a Material alert dialog from an AlertDialogState and reports button taps back to the
 * caller. Nothing is drawn unless the state is Shown. Each button appears only when its config is
 * Shown, and a tap calls the action with the state's DialogType and Positive or Negative. The
 * generic overload unwraps a nullable state and forwards it to the first.
 */
package it.quanolio.shopping.ui.composables.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.composables.theme.mallColors

@Composable
fun StatefulAlertDialog(
    dialogState: AlertDialogState,
    action: (
        dialogType: DialogType,
        buttonType: DialogButtonType,
    ) -> Unit
) {
    if (dialogState is AlertDialogState.Shown) {
        // onDismissRequest does nothing, so back presses and outside taps leave the dialog up; it
        // goes away only when the caller replaces the state.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                if (dialogState.positiveButtonConfig is DialogButtonConfig.Shown) {
                    // The smart cast to Shown lets the button's text be read; a hidden config
                    // composes no button at all.
                    TextButton(
                        onClick = { action(dialogState.dialogType, DialogButtonType.Positive) },
                    ) {
                        Text(
                            text = dialogState.positiveButtonConfig.text,
                            color = mallColors.action,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700
                        )
                    }
                }
            },
            dismissButton = {
                if (dialogState.negativeButtonConfig is DialogButtonConfig.Shown) {
                    // Both buttons pass the same dialogType, so the caller tells the dialog and
                    // the pressed button apart from the two arguments alone.
                    TextButton(
                        onClick = { action(dialogState.dialogType, DialogButtonType.Negative) },
                    ) {
                        Text(
                            text = dialogState.negativeButtonConfig.text,
                            color = mallColors.action,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700
                        )
                    }
                }
            },
            title = {
                val title = dialogState.title
                if (!title.isNullOrBlank()) {
                    // A null, empty or whitespace-only title leaves the slot empty, so no blank
                    // line is drawn.
                    Text(
                        text = title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            },
            text = {
                val message = dialogState.message
                if (!message.isNullOrBlank()) {
                    Text(
                        text = message,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
        )
    }
}

/**
 * The same dialog for screens that name the state [state] or [uiState] and handle their own
 * [DialogType] subtype: the dialog hands back the type it was shown with, so it is passed on as T.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : DialogType> StatefulAlertDialog(
    state: AlertDialogState? = null,
    uiState: AlertDialogState? = state,
    action: (dialogType: T, buttonType: DialogButtonType) -> Unit
) {
    // Passing only state works because uiState defaults to it; if both are given, uiState wins,
    // and null draws nothing.
    val dialogState = uiState ?: return
    // T is erased at runtime, so this cast does no check here.
    StatefulAlertDialog(dialogState) { dialogType, buttonType -> action(dialogType as T, buttonType) }
}
