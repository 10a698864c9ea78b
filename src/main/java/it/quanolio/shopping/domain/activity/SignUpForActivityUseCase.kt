package it.quanolio.shopping.domain.activity

import io.reactivex.Completable
import io.reactivex.Scheduler
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository

class SignUpForActivityUseCase(
    private val ioScheduler: Scheduler,
    private val api: ConsumerApi,
    private val guestRepository: IGuestRepository,
    private val cacheCleaner: ICacheCleaner
) : ISignUpForActivityUseCase {

    /**
     * Only the activity id is sent. The returned guest (with the activity's points taken off)
     * replaces the local one, and cached rows and rewards are expired afterwards, so the lists show
     * the activity as signed up.
     */
    override fun invoke(activity: RowItem.Activity): Completable {
        return api
            .signUpForActivity(mapOf(ACTIVITY_ID to activity.id))
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                guestRepository.localGuest = it
                cacheCleaner.expireRowsAndRewardsCache()
            }
            .ignoreElement()
    }

    private companion object {
        const val ACTIVITY_ID = "id"
    }
}
