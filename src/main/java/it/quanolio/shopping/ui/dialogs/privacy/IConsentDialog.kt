package it.quanolio.shopping.ui.dialogs.privacy

/**
 * A consent dialog: its buttons are the given actions.
 */
interface IConsentDialog {
    fun add(vararg actions: Action)

    fun show()

    fun dismiss()
}
