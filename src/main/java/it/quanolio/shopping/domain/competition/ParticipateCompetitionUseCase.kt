/*
 * Enters the guest into a competition and then updates local state from the server's reply. The
 * returned guest replaces the stored one, and the row and reward caches are expired. The caller
 * sees only completion or an error.
 */
package it.quanolio.shopping.domain.competition

import io.reactivex.Completable
import io.reactivex.Scheduler

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.ICompetitionRepository
import it.quanolio.shopping.repository.IGuestRepository

class ParticipateCompetitionUseCase(
    private val ioScheduler: Scheduler,
    private val competitionRepository: ICompetitionRepository,
    private val guestRepository: IGuestRepository,
    private val cacheCleaner: ICacheCleaner
) : IParticipateCompetitionUseCase {

    override fun invoke(competition: RowItem.Competition): Completable {
        // If participation fails, the stored guest and the caches are left unchanged.
        return competitionRepository
            .participate(competition.id)
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                guestRepository.localGuest = it
                cacheCleaner.expireRowsAndRewardsCache()
            }
            .ignoreElement()
    }
}
