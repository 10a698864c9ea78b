package it.quanolio.shopping.ui.dialogs.privacy

/**
 * Asks the guest to accept updated terms.
 */
interface IUpdatedTermsDialogDelegate {
    fun show()

    fun dismiss()
}
