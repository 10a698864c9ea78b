/*
 * Navigation targets from redemption confirmation: closing, or a success screen carrying the
 * redemption message.
 */
package it.quanolio.shopping.ui.redemption

import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed interface RedemptionConfirmationDestinations : ScreenDestination {
    object Close : RedemptionConfirmationDestinations
    data class SuccessScreen(val redemptionMessage: String) : RedemptionConfirmationDestinations
}
