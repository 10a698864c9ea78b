package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.api.model.guest.RedemptionActive
import it.quanolio.shopping.ui.navigation.ScreenDestination
import it.quanolio.shopping.util.events.AnalyticsEvent

sealed interface RewardDetailsContentDestinations : ScreenDestination {
    /** Sign in first, then come back to the reward [selectedObjectId]. */
    data class SignIn(
        val selectedObjectId: Int,
        val openedFrom: AnalyticsEvent.ScreenEnum,
    ) : RewardDetailsContentDestinations

    /** The reward waits at the desk: show [redemption] to the cashier. */
    data class RedemptionConfirmation(val redemption: RedemptionActive) : RewardDetailsContentDestinations

    /** The reward is redeemed: celebrate with [message]. */
    data class SuccessScreen(val message: String) : RewardDetailsContentDestinations
}
