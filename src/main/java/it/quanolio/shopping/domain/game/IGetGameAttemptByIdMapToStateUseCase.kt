package it.quanolio.shopping.domain.game

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Loads the game with the given id, as the row item its details screen shows (a deep link opens
 * the details, where the guest starts an attempt).
 */
interface IGetGameAttemptByIdMapToStateUseCase {
    operator fun invoke(gameId: Int): Single<RowItem.Game>
}
