/*
 * Shows a non-cancelable dialog that holds an inflated text field for a NumberInputDialogState,
 * and passes the typed text to action along with the dialog and button type. On Shown it dismisses
 * any visible dialog and inflates the layout. It stores the layout so inputField can find the
 * EditText, then builds the dialog, requests focus and the keyboard, shows it, fills in any
 * initial value and hooks the keyboard's Done key. Dismissed closes the current dialog. The layout
 * reference is replaced on each Shown, so inputField points at the newest dialog's field.
 */
package it.quanolio.shopping.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.model.ButtonsDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.NumberInputDialogState
import it.quanolio.shopping.util.widgets.configButtons

/**
 * A delegate that handles showing a dialog according to [NumberInputDialogState].
 * */
@StabilityInferred(parameters = 0)
class NumberInputDialogDelegate(
    val context: Context,
    val action: (DialogType, DialogButtonType, String) -> Unit,
) : INumberInputDialogDelegate {

    private var alertDialog: AlertDialog? = null
    /**
     * This is null until the first Shown state, and until then inputField and every listener that
     * reads it do nothing.
     */
    private var editTextLayout: ViewGroup? = null
    /**
     * The field is looked up on every access instead of being cached, so it follows editTextLayout
     * when a new dialog replaces the old one.
     */
    private val inputField
        get() = editTextLayout?.findViewById<EditText>(R.id.code_dialog)

    /**
     * This runs before show(), so the soft input mode is already on the window and the keyboard
     * opens as the dialog appears.
     */
    private fun requestInputFocusAndShowKeyboard(alertDialog: AlertDialog) {
        inputField?.requestFocus()
        alertDialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    private fun setupKeyboardDoneClick(state: NumberInputDialogState.Shown<out DialogType>) {
        inputField?.let { editText ->
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The Done key reports the text as a Positive press, the same as the positive
                    // button.
                    action(
                        state.dialogType,
                        DialogButtonType.Positive,
                        editText.text.toString()
                    )
                }
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs.
                false
            }
        }
    }

    override fun handleDialogsState(state: NumberInputDialogState) {
        when (state) {
            is NumberInputDialogState.Shown<*> -> {
                if (alertDialog?.isShowing == true) {
                    alertDialog?.dismiss()
                }
                alertDialog = AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(
                        View.inflate(context, R.layout.switch_pay_edit_text, null)?.also {
                            // This cast requires the layout's root to be a ViewGroup; any other
                            // root throws a ClassCastException.
                            editTextLayout = it as ViewGroup
                        }
                    )
                    .setTitle(state.title)
                    .setMessage(state.message)
                    .configButtons(
                        state as ButtonsDialogState<*>
                    ) { dialogType, buttonType ->
                        inputField?.let {
                            // If the EditText cannot be found, button presses are not passed to
                            // action at all.
                            action(
                                dialogType,
                                buttonType,
                                it.text.toString()
                            )
                        }
                    }
                    .create()
                    .apply {
                        requestInputFocusAndShowKeyboard(this)
                        show()
                    }
                // The prefill happens after show(); a null inputFieldValue leaves the field as
                // inflated.
                state.inputFieldValue?.let {
                    inputField?.setText(it)
                }
                // The listener is bound again for each Shown state, so it reports that state's
                // dialogType.
                setupKeyboardDoneClick(state)
            }

            Dismissed -> alertDialog?.dismiss()
        }
    }
}
