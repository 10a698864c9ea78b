package it.quanolio.shopping.domain.reward

import io.reactivex.Scheduler
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.common.sound.IPlayRedeemRewardSound
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.EventFactory

/**
 * Redeems a reward: the backend answers the guest with the new balance, which is stored; the
 * rows and rewards caches expire (costs and availability changed) and the redeem sound plays. A
 * reward handed over at the desk ("user" rewards) ends in its active redemption, to be shown to the
 * cashier.
 */
class RedeemRewardUseCase(
    private val ioScheduler: Scheduler,
    private val consumerApi: ConsumerApi,
    private val cacheCleaner: ICacheCleaner,
    private val eventsLogger: IEventsLogger,
    private val guestRepository: IGuestRepository,
    private val playRedeemRewardSound: IPlayRedeemRewardSound,
) : IRedeemRewardUseCase {

    override fun invoke(reward: RowItem.Reward): Single<RedeemRewardResult> =
        consumerApi.redeemReward(mapOf("id" to reward.id))
            .subscribeOn(ioScheduler)
            .doOnSuccess { guest ->
                guestRepository.setLocalGuest(guest)
                cacheCleaner.expireRowsAndRewardsCache()
                eventsLogger.log(
                    EventFactory.create(
                        type = AnalyticsEvent.TypeEnum.REDEEMED_REWARD,
                        screen = AnalyticsEvent.ScreenEnum.REWARDS,
                        objectType = OBJECT_REWARD,
                        objectId = reward.id.toString(),
                        objectName = reward.name,
                        amount = reward.cost,
                    )
                )
                playRedeemRewardSound()
            }
            .flatMap {
                if (reward.isUserRedeem) {
                    consumerApi.activeRedemptions()
                        .map { active ->
                            active.lastOrNull { it.reward.id == reward.id }
                                ?.let { RedeemRewardResult.PickUp(it) }
                                ?: RedeemRewardResult.Redeemed
                        }
                } else {
                    Single.just(RedeemRewardResult.Redeemed)
                }
            }

    private companion object {
        const val OBJECT_REWARD = "reward"
    }
}
