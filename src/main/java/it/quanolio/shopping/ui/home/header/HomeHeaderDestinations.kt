/*
 * Being sealed, a when over these destinations can be exhaustive.
 */
package it.quanolio.shopping.ui.home.header

import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.navigation.ScreenDestination

/**
 * Contains the different destinations available
 * from the home header.
 * */
sealed interface HomeHeaderDestinations : ScreenDestination {
    object Map : HomeHeaderDestinations

    object Parking : HomeHeaderDestinations
    object SignIn : HomeHeaderDestinations
    object LoyaltyCard : HomeHeaderDestinations

    /**
     * The only destination that carries data: the cards to show.
     */
    data class VisitUs(val items: List<CardConfig>) : HomeHeaderDestinations
}
