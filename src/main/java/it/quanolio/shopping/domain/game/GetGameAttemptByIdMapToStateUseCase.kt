/*
 * Loads the game with the given id in one consumer API call and passes the backend's answer
 * through unchanged, with no caching.
 */
package it.quanolio.shopping.domain.game

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi

class GetGameAttemptByIdMapToStateUseCase(
    private val consumerApi: ConsumerApi
) : IGetGameAttemptByIdMapToStateUseCase {

    override fun invoke(gameId: Int): Single<RowItem.Game> = consumerApi.getGame(gameId)
}
