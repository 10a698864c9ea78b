/*
 * Supplies the reward pager's data and analytics. The rewards come from the intent's JSON list,
 * which the presenter passes in first, and each id missing from that list is loaded through the
 * use case. The resulting list is kept in the inherited dataObjectsList, where getDataObject looks
 * rewards up. Opening and closing a page log start and stop view events, and the pager's middle
 * button is switched off.
 */
package it.quanolio.shopping.ui.rewards.details

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.reward.IGetRewardByIdUseCase
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.EventFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardDetailsInteractor :
    ViperDetailsInteractor<RowItem.Reward>(), RewardDetailsContract.Interactor, KoinComponent {

    private val gson: Gson by inject()
    private val getRewardById: IGetRewardByIdUseCase by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * Empty until setSerializedRewards runs. It stays empty for a null or blank string.
     */
    private var serializedRewards: List<RowItem.Reward> = emptyList()

    override fun setSerializedRewards(serializedContent: String?) {
        // A null or blank string gives an empty list. A non-blank string that is not a JSON list
        // of rewards makes Gson throw here.
        serializedRewards = serializedContent
            ?.takeIf { it.isNotBlank() }
            ?.let { gson.fromJson<List<RowItem.Reward>>(it, object : TypeToken<List<RowItem.Reward>>() {}.type) }
            ?: emptyList()
    }

    /**
     * The rewards in the order of [objectsIds]; one missing from the intent's list (a deep link)
     * is loaded from the backend.
     */
    override fun setupDataObjects(objectsIds: IntArray): Single<List<RowItem.Reward>> =
        Observable.fromIterable(objectsIds.toList())
            .concatMapSingle { id ->
                serializedRewards.firstOrNull { it.id == id }
                    ?.let { Single.just(it) }
                    ?: getRewardById(id)
            }
            .toList()
            .map { it as List<RowItem.Reward> }
            .doOnSuccess { dataObjectsList = it }

    /**
     * Returns null before setupDataObjects has succeeded, and for a null or unknown id.
     */
    override fun getDataObject(objectId: Int?): RowItem.Reward? =
        dataObjectsList?.firstOrNull { it.id == objectId }

    /**
     * Opening and closing share one builder, so both events carry the same screen, object type, id
     * and name.
     */
    override fun logObjectDetailsOpened(newDataObj: RowItem.Reward) =
        logObjectView(AnalyticsEvent.TypeEnum.START_OBJECT_VIEW, newDataObj)

    override fun logObjectDetailsClosed(currentObj: RowItem.Reward) =
        logObjectView(AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW, currentObj)

    /**
     * The id goes out as a string: reward 42 is logged as "42" with the reward's name.
     */
    private fun logObjectView(type: AnalyticsEvent.TypeEnum, reward: RowItem.Reward) =
        eventsLogger.log(
            EventFactory.create(
                type = type,
                screen = AnalyticsEvent.ScreenEnum.REWARDS,
                objectType = OBJECT_REWARD,
                objectId = reward.id.toString(),
                objectName = reward.name,
            )
        )

    /**
     * The redeem button sits on each page, so the pager's middle button is not used.
     */
    override fun shouldShowMiddleButton(currentObj: RowItem.Reward): Boolean = false

    override fun prefetchObject(objToPrefetch: RowItem.Reward) {
        // Only the mobile thumbnail URL is prefetched.
        ImageHelper.preFetchImage(objToPrefetch.thumbnail.urls.mobile)
    }

    private companion object {
        /**
         * The object type string every reward view event carries.
         */
        const val OBJECT_REWARD = "reward"
    }
}
