/*
 * The single user action the card sends to its view model.
 */
package it.quanolio.shopping.ui.redemption.card

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ActiveRedemptionEvent : UiEvent {
    object CardClicked : ActiveRedemptionEvent()
}
