package it.quanolio.shopping.ui.home.top.mall_info.event

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events the mall info header (opening hours, parking, visit us) sends to its presenter.
 */
sealed class MallInfoEvent : UiEvent {
    object LoadOpenHours : MallInfoEvent()

    object SetUpParkingEvent : MallInfoEvent()

    object OpeningHoursClickedEvent : MallInfoEvent()

    object ParkingClickedEvent : MallInfoEvent()

    object VisitUsClickedEvent : MallInfoEvent()

    object GoToSignInClicked : MallInfoEvent()

    object SignedInEvent : MallInfoEvent()
}
