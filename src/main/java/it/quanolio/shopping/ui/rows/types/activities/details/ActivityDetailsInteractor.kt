/*
 * Supplies the activity pager with its activities and logs page views. The presenter first passes
 * in the intent's JSON list. setupDataObjects then builds the pager's list in the order of the
 * ids, taking each activity from that JSON list or loading it by id. It stores the result in
 * dataObjectsList, which getDataObject reads. Opening and closing a page log start and stop
 * object-view events on the activities screen.
 */
package it.quanolio.shopping.ui.rows.types.activities.details

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.activity.IGetActivityByIdUseCase
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.EventFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivityDetailsInteractor :
    ViperDetailsInteractor<RowItem.Activity>(), ActivityDetailsContract.Interactor, KoinComponent {

    private val gson: Gson by inject()
    private val getActivityById: IGetActivityByIdUseCase by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * Empty until setSerializedActivities gets a non-blank string.
     */
    private var serializedActivities: List<RowItem.Activity> = emptyList()

    override fun setSerializedActivities(serializedContent: String?) {
        // A null or blank string leaves the list empty, so setupDataObjects loads every activity
        // by id.
        serializedActivities = serializedContent
            ?.takeIf { it.isNotBlank() }
            ?.let { gson.fromJson<List<RowItem.Activity>>(it, object : TypeToken<List<RowItem.Activity>>() {}.type) }
            ?: emptyList()
    }

    /**
     * The activities in the order of [objectsIds]; one missing from the intent's list is loaded
     * by id.
     */
    override fun setupDataObjects(objectsIds: IntArray): Single<List<RowItem.Activity>> =
        Observable.fromIterable(objectsIds.toList())
            .concatMapSingle { id ->
                serializedActivities.firstOrNull { it.id == id }
                    ?.let { Single.just(it) }
                    ?: getActivityById(id)
            }
            .toList()
            .map { it as List<RowItem.Activity> }
            .doOnSuccess { dataObjectsList = it }

    /**
     * Returns null before setupDataObjects has succeeded, or when no activity has the id.
     */
    override fun getDataObject(objectId: Int?): RowItem.Activity? =
        dataObjectsList?.firstOrNull { it.id == objectId }

    override fun logObjectDetailsOpened(newDataObj: RowItem.Activity) =
        logObjectView(AnalyticsEvent.TypeEnum.START_OBJECT_VIEW, newDataObj)

    override fun logObjectDetailsClosed(currentObj: RowItem.Activity) =
        logObjectView(AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW, currentObj)

    /**
     * Both events use the ACTIVITIES screen and the "activity" object type, with the activity's id
     * as a string.
     */
    private fun logObjectView(type: AnalyticsEvent.TypeEnum, activity: RowItem.Activity) =
        eventsLogger.log(
            EventFactory.create(
                type = type,
                screen = AnalyticsEvent.ScreenEnum.ACTIVITIES,
                objectType = OBJECT_ACTIVITY,
                objectId = activity.id.toString(),
                objectName = activity.name,
            )
        )

    /**
     * The sign-up button sits on each page, so the pager's middle button is not used.
     */
    override fun shouldShowMiddleButton(currentObj: RowItem.Activity): Boolean = false

    override fun prefetchObject(objToPrefetch: RowItem.Activity) {
        // Only the mobile thumbnail is fetched ahead.
        ImageHelper.preFetchImage(objToPrefetch.thumbnail.urls.mobile)
    }

    private companion object {
        const val OBJECT_ACTIVITY = "activity"
    }
}
