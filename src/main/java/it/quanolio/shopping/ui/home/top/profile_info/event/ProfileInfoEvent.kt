/*
 * Events the profile info header sends to its presenter: view creation, the name load, and the
 * check-in and points-info clicks.
 */
package it.quanolio.shopping.ui.home.top.profile_info.event

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode

/**
 * Events the profile info header sends to its presenter.
 */
sealed class ProfileInfoEvent : UiEvent {
    /**
     * Carries where the header sits, HOME or LOYALTY, so the presenter knows which display mode to
     * set.
     */
    data class OnViewCreated(val displayMode: ProfileInfoDisplayMode) : ProfileInfoEvent()

    object LoadUserName : ProfileInfoEvent()

    object CheckInClicked : ProfileInfoEvent()

    object PointsInfoClicked : ProfileInfoEvent()
}
