/*
 * Events shared among action-card screens, where a click carries the tapped trigger and its
 * analytics screen.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import it.quanolio.shopping.util.events.AnalyticsEvent

sealed class SharedActionCardEvent: LoyaltyCardEvent {
    data class ActionClicked(
        val actionTrigger: ActionTrigger,
        val screen: AnalyticsEvent.ScreenEnum,
    ): SharedActionCardEvent()
}
