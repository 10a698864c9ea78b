/*
 * Holds the immutable UI state for the actions modal: the points text, the flags for tiers and the
 * wallet, and button configs that each pair a label with the ActionsModalEvents value it raises.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents

data class ActionsModalState(
    val pointsText: String,
    val infoButton: ButtonConfig,
    val closeButton: ButtonConfig,
    val quickAccessButton: ButtonConfig? = null,
    val showTiers: Boolean = false,
    val showWallet:Boolean = false,
) {
    data class ButtonConfig(
        val text: String,
        val clickEvent: ActionsModalEvents
    )
}
