package it.quanolio.shopping.ui.rows.types.games.screen

import it.quanolio.shopping.ui.navigation.ScreenDestination
import it.quanolio.shopping.ui.rows.types.games.over.GameOverState

sealed interface GameScreenDestinations : ScreenDestination {
    /** Leaves the game. */
    object Close : GameScreenDestinations

    /** The game has ended: the game-over screen replaces the game. */
    data class GameOver(val gameOverState: GameOverState) : GameScreenDestinations
}
