/*
 * Sends one demographic field answer through the repository on the IO scheduler and handles the
 * reply on the main scheduler. If the reply carries an action response, the guest it returns is
 * stored and the earned points are logged. The same reply is then mapped to an optional
 * ActionResult, which is empty when there is no action response.
 */
package it.quanolio.shopping.domain.demographics

import io.reactivex.Scheduler
import io.reactivex.Single

import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import java.util.Optional

class UpdateDemographicsItemUseCase(
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val guestRepository: IGuestRepository,
    private val demographicsRepository: IDemographicsRepository,
    private val eventLogger: IEventsLogger,
    private val mapRewardToItemCard: IMapRewardToItemCardUseCase,
    private val cacheCleaner: ICacheCleaner

) : IUpdateDemographicsItemUseCase {

    override fun invoke(field: DynamicField): Single<Optional<ActionResult>> =
        demographicsRepository.sendSingleDemographic(field)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess {
                // Because observeOn comes first, these side effects run on the main scheduler.
                // They also run before map, so the stored guest is already updated when
                // subscribers get the result.
                it.actionResponse?.let {
                    guestRepository.setLocalGuest(it.guest)
                    eventLogger.logEarnedPoints(
                        it.amount,
                        it.guest.balance,
                        AnalyticsEvent.EarnedPointsType.PROFILE_COMPLETE
                    )
                    // Caches are kept when the trigger carries no reward.
                    if (it.actionTrigger.reward != null) {
                        cacheCleaner.expireRowsAndRewardsCache()
                    }
                }
            }
            .map {
                // The reward may be null here; it is passed as is to the card mapper, which builds
                // the item card.
                it.actionResponse?.let {
                    Optional.of(
                        ActionResult(
                            title = it.title,
                            message = it.message,
                            itemCard = mapRewardToItemCard(it.actionTrigger.reward)
                        )
                    )
                }
                    ?: Optional.empty<ActionResult>()
            }
}
