package it.quanolio.shopping.ui.home.check_in.actions.followxshops

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events the follow-X-shops screen sends to its presenter.
 */
sealed class FollowShopsEvent : UiEvent {
    /** A shop in the list was followed or unfollowed. */
    object FollowShopClicked : FollowShopsEvent()

    /** The retry button of the error dialog was pressed. */
    object TryAgainClicked : FollowShopsEvent()
}
