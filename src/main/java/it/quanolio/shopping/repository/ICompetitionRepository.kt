package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Competitions: the list behind a row's data URL, and taking part in one (which returns the
 * updated guest).
 */
interface ICompetitionRepository {
    fun getCompetitions(dataUrl: String): Single<List<RowItem.Competition>>
    fun participate(id: Int): Single<Guest>
}
