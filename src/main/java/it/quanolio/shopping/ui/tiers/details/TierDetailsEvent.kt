package it.quanolio.shopping.ui.tiers.details

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events sent by the tier details view to its presenter.
 */
sealed class TierDetailsEvent : UiEvent {
    /**
     * The back arrow of the top bar was clicked.
     */
    object BackArrowClicked : TierDetailsEvent()

    /**
     * The info button of the top bar was clicked.
     */
    object InfoClicked : TierDetailsEvent()

    /**
     * The view read the id of the tier to show from its arguments.
     */
    data class TierIdObtained(val id: Int) : TierDetailsEvent()
}
