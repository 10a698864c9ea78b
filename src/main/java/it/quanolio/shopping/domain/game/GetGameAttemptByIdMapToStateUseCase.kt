package it.quanolio.shopping.domain.game

import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.ui.rows.types.games.screen.GameScreenState

class GetGameAttemptByIdMapToStateUseCase(
    private val consumerApi: ConsumerApi
) : IGetGameAttemptByIdMapToStateUseCase {

    /**
     * Each call starts a new attempt on the backend, which may spend the game's cost in points.
     */
    override fun invoke(gameId: Int): Single<GameScreenState> {
        return consumerApi.startGame(gameId).map { response ->
            GameScreenState(htmlContent = response.html, baseUrl = response.baseUrl)
        }
    }
}
