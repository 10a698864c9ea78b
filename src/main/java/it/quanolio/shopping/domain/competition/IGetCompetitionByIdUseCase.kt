package it.quanolio.shopping.domain.competition

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Loads one competition from the backend.
 */
interface IGetCompetitionByIdUseCase {
    operator fun invoke(id: Int): Single<RowItem.Competition>
}
