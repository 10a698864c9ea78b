package it.quanolio.shopping.domain.competition

import io.reactivex.Completable
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Enters the signed-in guest in competition and stores the guest the backend returns.
 */
interface IParticipateCompetitionUseCase {
    operator fun invoke(competition: RowItem.Competition): Completable
}
