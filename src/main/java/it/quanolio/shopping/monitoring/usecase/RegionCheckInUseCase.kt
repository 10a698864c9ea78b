/*
 * Checks the guest in to a region by sending the region id to the visit endpoint. On success it
 * stores the returned guest locally, logs the points earned with the new balance, and clears the
 * loyalty balance cache. Only then is the response turned into an action result. These steps run
 * in doOnSuccess, so a failed call skips all of them, and they finish before map builds the
 * result.
 */
package it.quanolio.shopping.monitoring.usecase

import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.monitoring.Region
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

internal class RegionCheckInUseCase(
    private val consumerApi: ConsumerApi,
    private val guestRepository: IGuestRepository,
    private val cacheCleaner: ICacheCleaner,
    private val eventLogger: IEventsLogger,
    private val mapRewardToItemCard: IMapRewardToItemCardUseCase,
) : IRegionCheckInUseCase {

    override fun invoke(region: Region): Single<ActionResult> =
        consumerApi.visit(mapOf("region_id" to region.id)).doOnSuccess {
            guestRepository.setLocalGuest(it.guest)
            eventLogger.logEarnedPoints(
                amount = it.amount,
                total = it.guest.balance,
                earningType = AnalyticsEvent.EarnedPointsType.REGION_VISIT,
                regionId = region.id,
                regionName = region.name
            )
            cacheCleaner.clearCacheByTags(KeyTag.LOYALTY_BALANCE)
            // Rows and rewards caches are expired here, not cleared, and only when the visit
            // triggered a reward.
            if (it.actionTrigger.reward != null) {
                cacheCleaner.expireRowsAndRewardsCache()
            }
        }.map {
            // The reward may be null here and is passed to the mapper unchanged, along with the
            // response title and message.
            ActionResult(it.title, it.message, mapRewardToItemCard(it.actionTrigger.reward))
        }
}
