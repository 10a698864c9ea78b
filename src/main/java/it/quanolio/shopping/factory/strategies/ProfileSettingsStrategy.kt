package it.quanolio.shopping.factory.strategies

/**
 * With every default there is no deletion text, the password change stays shown, archives go by
 * mail, and no custom email change is set.
 */
data class ProfileSettingsStrategy(

    /**
     * Whether the profile deletion text is loaded.
     */
    val loadDeletionText: Boolean = false,

    /**
     * Tells the strategy if the option to change the password is hidden.
     */
    val hideChangePassword: Boolean = false,

    val dataArchiveMode: RequestDataArchiveMode = RequestDataArchiveMode.MAIL,

    val customChangeEmail: CustomChangeEmail? = null
)
