package it.quanolio.shopping.ui.rows.types.games.details

import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed interface GameDetailsDestinations : ScreenDestination {
    /** The game screen, given the game serialized the same way the details screen received it. */
    data class OpenGame(val serializedItem: String) : GameDetailsDestinations

    /** The in-context sign-in screen. */
    object SignIn : GameDetailsDestinations
}
