package it.quanolio.shopping.delegate

/**
 * Shows and dismisses the progress dialog by direct calls.
 */
interface ISupportProgressDialogDelegate {
    fun show()

    fun dismiss()
}
