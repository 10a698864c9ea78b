/*
 * Identifies the dialogs the email change presenter reacts to when their buttons are clicked.
 */
package it.quanolio.shopping.ui.change_email

import it.quanolio.shopping.domain.common.model.DialogType

enum class EmailChangeDialog : DialogType {
    CONFIRMATION_DIALOG, INITIAL_ERROR_DIALOG, FINAL_ERROR_DIALOG, SUCCESS_DIALOG
}
