package it.quanolio.shopping.ui.tiers.overview

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events sent by the tier overview to its presenter.
 */
sealed class TierOverviewEvent : UiEvent {
    /**
     * The "get points" button under the overview was clicked.
     */
    object GetPointsButtonClicked : TierOverviewEvent()
}
