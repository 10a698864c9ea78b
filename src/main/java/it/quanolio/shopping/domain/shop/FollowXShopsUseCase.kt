package it.quanolio.shopping.domain.shop

import io.reactivex.Scheduler
import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

/**
 * Sends the chosen shops for the "follow X shops" action. On success the returned guest (with its
 * new balance) is stored, the earned points are logged, the balance cache is dropped (and the
 * rows and rewards expired when the action unlocked a reward), and the result carries the reward
 * card if there is one. The request runs on [ioScheduler], the result arrives on [rxScheduler].
 */
class FollowXShopsUseCase(
    private val rxScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val consumersService: ConsumerApi,
    private val guestRepository: IGuestRepository,
    private val eventsLogr: IEventsLogger,
    private val mapRewardToItemCardUseCase: IMapRewardToItemCardUseCase,
    private val cacheCleaner: ICacheCleaner,
) : IFollowXShopsUseCase {

    override fun invoke(shopIds: List<Int>): Single<ActionResult> =
        consumersService.followShops(mapOf(SHOP_IDS to shopIds))
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                guestRepository.setLocalGuest(it.guest)
                eventsLogr.logEarnedPoints(
                    amount = it.amount,
                    total = it.guest.balance,
                    earningType = AnalyticsEvent.EarnedPointsType.FOLLOW_SHOPS,
                )
                cacheCleaner.clearCacheByTags(KeyTag.LOYALTY_BALANCE)
                if (it.actionTrigger.reward != null) {
                    cacheCleaner.expireRowsAndRewardsCache()
                }
            }
            .map { ActionResult(it.title, it.message, mapRewardToItemCardUseCase(it.actionTrigger.reward)) }
            .observeOn(rxScheduler)

    private companion object {
        const val SHOP_IDS = "shop_ids"
    }
}
