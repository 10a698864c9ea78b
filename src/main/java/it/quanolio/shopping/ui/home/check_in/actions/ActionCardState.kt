/*
 * Two-value state telling subscribers whether the action card is open or closed.
 */
package it.quanolio.shopping.ui.home.check_in.actions

sealed class ActionCardState {
    object ActionCardOpened: ActionCardState()

    object ActionCardClosed: ActionCardState()
}
