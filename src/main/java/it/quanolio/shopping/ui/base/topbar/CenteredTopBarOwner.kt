package it.quanolio.shopping.ui.base.topbar

/**
 * An activity whose top bar its fragments configure.
 */
interface CenteredTopBarOwner {
    fun configTopbar(statusBar: StatusbarConfig, toolbar: ToolbarConfig)

    fun configToolbarBackButton(backButtonType: BackButtonType)
}
