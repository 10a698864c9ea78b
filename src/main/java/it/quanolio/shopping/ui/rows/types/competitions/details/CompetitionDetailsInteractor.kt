/*
 * Supplies the competition pager's data objects and analytics. The intent's JSON competitions are
 * parsed once into a list. setupDataObjects then walks the requested ids in order, one at a time,
 * taking each from that list or loading it by id, and stores the result as dataObjectsList.
 * getDataObject reads only that stored list, so it finds nothing until setupDataObjects has
 * succeeded. Opening and closing a page log start and stop view events, and prefetching fetches
 * the mobile thumbnail.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.competition.IGetCompetitionByIdUseCase
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.EventFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CompetitionDetailsInteractor :
    ViperDetailsInteractor<RowItem.Competition>(), CompetitionDetailsContract.Interactor, KoinComponent {

    private val gson: Gson by inject()
    private val getCompetitionById: IGetCompetitionByIdUseCase by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * Stays empty unless setSerializedCompetitions received non-blank JSON. Example: ids [3, 7]
     * with only 3 in the JSON take 3 from here and load 7 with getCompetitionById; if that load
     * fails, the whole setupDataObjects Single fails.
     */
    private var serializedCompetitions: List<RowItem.Competition> = emptyList()

    /**
     * Null or blank input gives an empty list rather than a parse. The TypeToken is needed so Gson
     * builds a List of RowItem.Competition instead of untyped maps.
     */
    override fun setSerializedCompetitions(serializedContent: String?) {
        serializedCompetitions = serializedContent
            ?.takeIf { it.isNotBlank() }
            ?.let { gson.fromJson<List<RowItem.Competition>>(it, object : TypeToken<List<RowItem.Competition>>() {}.type) }
            ?: emptyList()
    }

    /**
     * The competitions in the order of [objectsIds]; one missing from the intent's list is loaded
     * by id.
     */
    override fun setupDataObjects(objectsIds: IntArray): Single<List<RowItem.Competition>> =
        Observable.fromIterable(objectsIds.toList())
            .concatMapSingle { id ->
                serializedCompetitions.firstOrNull { it.id == id }
                    ?.let { Single.just(it) }
                    ?: getCompetitionById(id)
            }
            .toList()
            .map { it as List<RowItem.Competition> }
            .doOnSuccess { dataObjectsList = it }

    /**
     * Returns null for a null id, for an id absent from the list, or while dataObjectsList is
     * still null; with duplicate ids the first match wins.
     */
    override fun getDataObject(objectId: Int?): RowItem.Competition? =
        dataObjectsList?.firstOrNull { it.id == objectId }

    override fun logObjectDetailsOpened(newDataObj: RowItem.Competition) =
        logObjectView(AnalyticsEvent.TypeEnum.START_OBJECT_VIEW, newDataObj)

    override fun logObjectDetailsClosed(currentObj: RowItem.Competition) =
        logObjectView(AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW, currentObj)

    /**
     * Opened and closed events differ only in their type; screen, object type, id and name are the
     * same for both.
     */
    private fun logObjectView(type: AnalyticsEvent.TypeEnum, competition: RowItem.Competition) =
        eventsLogger.log(
            EventFactory.create(
                type = type,
                screen = AnalyticsEvent.ScreenEnum.COMPETITIONS,
                objectType = OBJECT_COMPETITION,
                objectId = competition.id.toString(),
                objectName = competition.name,
            )
        )

    /**
     * The take-part button sits on each page, so the pager's middle button is not used.
     */
    override fun shouldShowMiddleButton(currentObj: RowItem.Competition): Boolean = false

    override fun prefetchObject(objToPrefetch: RowItem.Competition) {
        // Uses the same mobile thumbnail URL that the competition row cells load.
        ImageHelper.preFetchImage(objToPrefetch.thumbnail.urls.mobile)
    }

    private companion object {
        const val OBJECT_COMPETITION = "competition"
    }
}
