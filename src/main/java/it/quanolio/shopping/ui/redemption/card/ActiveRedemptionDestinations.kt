/*
 * Lists where the active-redemption card can navigate, which is only confirmation, carrying the
 * redemption to confirm.
 */
package it.quanolio.shopping.ui.redemption.card

import it.quanolio.shopping.api.model.guest.RedemptionActive
import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed interface ActiveRedemptionDestinations : ScreenDestination {
    data class RedemptionConfirmation(val redemption: RedemptionActive) : ActiveRedemptionDestinations
}
