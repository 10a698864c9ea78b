/*
 * Builds a privacy consent dialog from an inflated layout and keeps references to its title, text,
 * button row and three switches with their containers. The dialog is created during construction.
 * add fills the button row with one clickable text view per action. show writes the configured
 * title and HTML message before displaying the dialog. Cancelling the dialog reports a
 * dismissed-privacy-agreement event.
 */
package it.quanolio.shopping.ui.dialogs.privacy

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.util.replaceNewLineForHtmlTag
import it.quanolio.shopping.util.setHtmlText
import it.quanolio.shopping.util.events.model.Events

class ConsentDialog(
        val context: Context,
        val config: Config) : IConsentDialog {

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var buttonContainer: LinearLayout

    private lateinit var dataSharingSwitch: SwitchCompat
    private lateinit var dataSharingSwitchView: View
    private lateinit var newsletterSwitch: SwitchCompat
    private lateinit var newsletterSwitchView: View
    private lateinit var acceptSwitch: SwitchCompat
    private lateinit var acceptSwitchView: View

    /**
     * Created during construction. initDialog assigns every view reference, so add and show can
     * use them on any instance.
     */
    private val dialog = initDialog()

    private fun initDialog(): AlertDialog {
        val layout = View.inflate(context, R.layout.terms_dialog_layout, null)

        titleView = layout.findViewById(R.id.dialogTitle)
        contentView = layout.findViewById(R.id.dialogTextContent)
        buttonContainer = layout.findViewById(R.id.button_container)

        dataSharingSwitch = layout.findViewById(R.id.shareDataSwitch)
        dataSharingSwitchView = layout.findViewById(R.id.shareDataSwitchContainer)
        newsletterSwitch = layout.findViewById(R.id.newsletterSwitch)
        newsletterSwitchView = layout.findViewById(R.id.newsletterSwitchContainer)
        acceptSwitch = layout.findViewById(R.id.acceptSwitch)
        acceptSwitchView = layout.findViewById(R.id.acceptSwitchContainer)

        return AlertDialog
                .Builder(context)
                .setView(layout)
                .setCancelable(config.cancelable)
                .setOnCancelListener {
                    // Runs only when the dialog is cancelled, not when dismiss is called.
                    Events.dismissedPrivacyAgreement()
                }
                .create()
    }

    override fun add(vararg actions: Action) {
        // Clears earlier buttons, so each call replaces the row rather than appending to it. A
        // call with no actions leaves the row empty.
        buttonContainer.removeAllViews()
        actions.forEach {
            val buttonView = TextView(context, null, 0, R.style.CustomDialogButton)
            buttonView.text = it.title
            // The named lambda parameter keeps `it` bound to the action rather than to the clicked
            // view.
            buttonView.setOnClickListener { _ -> it.handler() }
            buttonContainer.addView(buttonView)
        }
    }

    override fun show() {
        titleView.text = config.title
        // Newlines become HTML tags before the text is rendered as HTML.
        contentView.setHtmlText(config.message.replaceNewLineForHtmlTag())
        dialog.show()
    }

    override fun dismiss() {
        dialog.dismiss()
    }
}
