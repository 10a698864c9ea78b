/*
 * Builds its BottomSheetDialog once, at construction, with the inflated layout and both click
 * handlers. show only displays that dialog, so calling it again reopens the same sheet.
 */
package it.quanolio.shopping.ui.signup.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.quanolio.shopping.R

/**
 * Lets the user pick email sign-in or email sign-up. The sheet closes on either choice.
 */
class EmailBottomSheet(
    context: Context,
    private val onSignInClicked: () -> Unit,
    private val onSignUpClicked: () -> Unit,
) {

    /**
     * apply runs in the dialog's scope, so dismiss() inside the listeners closes this dialog.
     */
    private val dialog = BottomSheetDialog(context).apply {
        val content = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_email, null)
        content.findViewById<View>(R.id.email_sheet_sign_in).setOnClickListener {
            // The sheet is dismissed before the callback runs, so it is already closing when the
            // chosen flow starts.
            dismiss()
            onSignInClicked()
        }
        content.findViewById<View>(R.id.email_sheet_sign_up).setOnClickListener {
            dismiss()
            onSignUpClicked()
        }
        setContentView(content)
    }

    fun show() {
        dialog.show()
    }
}
