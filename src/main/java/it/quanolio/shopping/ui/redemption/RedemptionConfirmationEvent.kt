package it.quanolio.shopping.ui.redemption

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class RedemptionConfirmationEvent : UiEvent {
    object CloseClicked : RedemptionConfirmationEvent()

    /**
     * The guest confirmed that the reward was handed over.
     */
    object PickedUpRewardClicked : RedemptionConfirmationEvent()
}
