package it.quanolio.shopping.ui.home.check_in.actions.horizontal

import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * What the user did on the row of action-trigger cards. Cards are known by their position.
 */
sealed class HorizontalActionsCardViewEvent {
    object TryAgainClicked : HorizontalActionsCardViewEvent()

    /** The card at [index] was pressed on [screen]. */
    data class ItemClicked(val index: Int, val screen: AnalyticsEvent.ScreenEnum) : HorizontalActionsCardViewEvent()

    /** The info button of the card at [index] was pressed. */
    data class InfoClicked(val index: Int) : HorizontalActionsCardViewEvent()
}
