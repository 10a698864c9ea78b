package it.quanolio.shopping.domain.game

import io.reactivex.Single
import it.quanolio.shopping.ui.rows.types.games.screen.GameScreenState

/**
 * Starts an attempt at the game with the given id and maps the answer to the state of the game
 * screen (the page to play and its base URL).
 */
interface IGetGameAttemptByIdMapToStateUseCase {
    operator fun invoke(gameId: Int): Single<GameScreenState>
}
