/*
 * Records analytics events. The public methods build an AnalyticsEvent through EventFactory, and
 * log(AnalyticsEvent) stores it in the event realm and then uploads all stored events as one
 * batch. Beacon views are tracked in beaconViews between startBeaconView and stopBeaconView, so
 * the stop event can carry the time the beacon was in range. The private extensions at the end
 * reduce row items, rows and beacons to object type, id, name and value strings.
 */
package it.quanolio.shopping.util.events

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.RewardCategoryScreen
import it.quanolio.shopping.ui.rows.common.ShopPostsScreen
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.events.api.IEventsApi
import it.quanolio.shopping.util.events.model.EventFactory
import it.quanolio.shopping.util.events.model.RealmEvent
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Each event is written to the event realm and then every stored event is sent through [IEventsApi].
 * Both run on one background thread, one event after another, so events keep their order and none is
 * sent twice. Events are deleted only after the backend accepted them; a failed upload leaves them
 * stored, and the next logged event sends them again.
 */
class EventsLogger(
    private val context: Context,
    private val api: IEventsApi,
    private val gson: Gson,
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor()),
) : IEventsLogger {

    /** Beacons in range, with the time each was first seen. */
    private val beaconViews = ConcurrentHashMap<BeaconModel, Long>()

    /**
     * Returns at once, and the work runs on scheduler. Storing before sending keeps an event
     * logged while offline, and it goes out with the next upload that succeeds. An error from
     * either step only logs a warning and never reaches the caller; if storing fails, no upload is
     * tried.
     */
    override fun log(event: AnalyticsEvent) {
        Completable.fromAction {
            store(event)
            sendStored()
        }
            .subscribeOn(scheduler)
            .subscribe({}, { Timber.w(it, "Events not sent yet: %s", event.type) })
    }

    /**
     * Each event gets a random UUID as its id, which sendStored uses to delete exactly the events
     * it sent; the event itself is kept as its Gson JSON.
     */
    private fun store(event: AnalyticsEvent) {
        val realm = EventRealm.getRealm(context)
        try {
            // executeTransaction commits the insert, or cancels it if the block throws.
            realm.executeTransaction {
                it.insert(RealmEvent(UUID.randomUUID().toString(), gson.toJson(event)))
            }
        } finally {
            // Closed in finally because each getRealm call opens a new instance that the caller
            // has to close, also when the insert throws.
            realm.close()
        }
    }

    private fun sendStored() {
        val realm = EventRealm.getRealm(context)
        try {
            // copyFromRealm gives a plain list of every stored event, including any left behind by
            // earlier failed uploads.
            val pending = realm.copyFromRealm(realm.where(RealmEvent::class.java).findAll())
            // When nothing is stored, no request is made.
            if (pending.isEmpty()) return
            // Each stored JSON string is parsed back into a JsonObject rather than sent as a
            // string. blockingAwait makes a failed upload throw here, which skips the delete and
            // leaves the events stored.
            api.sendEvents(pending.map { gson.fromJson(it.json, JsonObject::class.java) }).blockingAwait()
            // Deletes by the ids of the events just sent, e.g. three pending events go out as one
            // batch, and then exactly those three rows are deleted.
            val sentIds = pending.map { it.id }.toTypedArray()
            realm.executeTransaction {
                it.where(RealmEvent::class.java).`in`("id", sentIds).findAll().deleteAllFromRealm()
            }
        } finally {
            realm.close()
        }
    }

    /**
     * Every typed method passes through here: EventFactory adds the common fields, and the result
     * takes the same store-then-send path.
     */
    private fun log(
        type: AnalyticsEvent.TypeEnum,
        screen: AnalyticsEvent.ScreenEnum? = null,
        objectType: String? = null,
        objectId: String? = null,
        objectName: String? = null,
        value: String? = null,
        amount: Int? = null,
        total: Int? = null,
    ) = log(
        EventFactory.create(
            type = type,
            screen = screen,
            objectType = objectType,
            objectId = objectId,
            objectName = objectName,
            value = value,
            amount = amount,
            total = total,
        )
    )

    override fun logScreenStarted(screen: AnalyticsEvent.ScreenEnum) =
        log(AnalyticsEvent.TypeEnum.START_VIEW, screen = screen)

    override fun logScreenStopped(screen: AnalyticsEvent.ScreenEnum) =
        log(AnalyticsEvent.TypeEnum.STOP_VIEW, screen = screen)

    /**
     * The content id becomes the object id as a string, e.g. 42 gives "42".
     */
    override fun logScreenStopped(
        screenName: AnalyticsEvent.ScreenEnum,
        contentId: Int,
        contentTitle: String?,
    ) = log(
        AnalyticsEvent.TypeEnum.STOP_VIEW,
        screen = screenName,
        objectId = contentId.toString(),
        objectName = contentTitle,
    )

    override fun logClickEvent(type: AnalyticsEvent.TypeEnum) = log(type)

    override fun logSimpleEvent(type: AnalyticsEvent.TypeEnum) = log(type)

    /**
     * With a null regionId the object type and id stay null, and the earning type's name goes in
     * value, e.g. "SIGNUP".
     */
    override fun logEarnedPoints(
        amount: Int,
        total: Int,
        earningType: AnalyticsEvent.EarnedPointsType,
        regionId: Int?,
        regionName: String?,
    ) = log(
        AnalyticsEvent.TypeEnum.EARNED_POINTS,
        objectType = regionId?.let { OBJECT_REGION },
        objectId = regionId?.toString(),
        objectName = regionName,
        value = earningType.name,
        amount = amount,
        total = total,
    )

    /**
     * Film views use the fixed film type, with the film id and title.
     */
    override fun logViewStarted(item: MovieItem) =
        log(
            AnalyticsEvent.TypeEnum.START_OBJECT_VIEW,
            objectType = OBJECT_FILM,
            objectId = item.filmId.toString(),
            objectName = item.title,
        )

    override fun logViewStopped(item: MovieItem, screen: AnalyticsEvent.ScreenEnum) =
        log(
            AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW,
            screen = screen,
            objectType = OBJECT_FILM,
            objectId = item.filmId.toString(),
            objectName = item.title,
        )

    /**
     * Row item views take their type and name from objectType and objectName below, and use the
     * item's id as the object id.
     */
    override fun logViewStarted(item: RowItem) =
        log(
            AnalyticsEvent.TypeEnum.START_OBJECT_VIEW,
            objectType = item.objectType(),
            objectId = item.id.toString(),
            objectName = item.objectName(),
        )

    override fun logViewStopped(item: RowItem, screen: AnalyticsEvent.ScreenEnum) =
        log(
            AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW,
            screen = screen,
            objectType = item.objectType(),
            objectId = item.id.toString(),
            objectName = item.objectName(),
        )

    /** The value names the row the item was shown in. */
    override fun logViewStopped(screen: AnalyticsEvent.ScreenEnum, item: RowItem, row: Row) =
        log(
            AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW,
            screen = screen,
            objectType = item.objectType(),
            objectId = item.id.toString(),
            objectName = item.objectName(),
            value = row.title(),
        )

    /**
     * Shop post and reward category lists add their shop or category as the object; any other list
     * logs a plain STOP_VIEW with its screen.
     */
    override fun logScreenStopped(screen: VerticalListScreen) =
        when (screen) {
            is ShopPostsScreen -> log(
                AnalyticsEvent.TypeEnum.STOP_VIEW,
                screen = screen.screen,
                objectType = OBJECT_SHOP,
                objectId = screen.shopId.toString(),
                objectName = screen.shopName,
            )
            is RewardCategoryScreen -> log(
                AnalyticsEvent.TypeEnum.STOP_VIEW,
                screen = screen.screen,
                objectType = OBJECT_REWARD_CATEGORY,
                objectId = screen.categoryId.toString(),
                objectName = screen.categoryName,
            )
            else -> logScreenStopped(screen.screen)
        }

    /**
     * Home row clicks carry the row title as value, like the row-aware view stop.
     */
    override fun logRowItemClicked(item: RowItem, row: Row) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_ROW_ITEM,
            screen = AnalyticsEvent.ScreenEnum.HOME,
            objectType = item.objectType(),
            objectId = item.id.toString(),
            objectName = item.objectName(),
            value = row.title(),
        )

    /**
     * For Row.Unknown the id and title are null, so such a row is sent with only its object type.
     */
    override fun logSeeAllClicked(row: Row) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_SEE_ALL,
            screen = AnalyticsEvent.ScreenEnum.HOME,
            objectType = OBJECT_ROW,
            objectId = row.id()?.toString(),
            objectName = row.title(),
        )

    override fun logSearchClicked(screen: AnalyticsEvent.ScreenEnum) =
        log(AnalyticsEvent.TypeEnum.CLICKED_SEARCH, screen = screen)

    override fun logFollowMoreShopsClicked() =
        log(AnalyticsEvent.TypeEnum.CLICKED_FOLLOW_MORE_SHOPS)

    override fun logCheckInModalClosed() =
        log(AnalyticsEvent.TypeEnum.CLOSED_CHECKIN_MODAL)

    override fun logConsentUrlClicked(buttonName: String, url: String) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_CONSENT_URL,
            screen = AnalyticsEvent.ScreenEnum.CONSENT,
            objectName = buttonName,
            value = url,
        )

    override fun logDismissedPrivacyDialog() =
        log(AnalyticsEvent.TypeEnum.DISMISSED_PRIVACY_DIALOG, screen = AnalyticsEvent.ScreenEnum.CONSENT)

    override fun logInvalidSessionSignOut() =
        log(AnalyticsEvent.TypeEnum.INVALID_SESSION_SIGN_OUT)

    /**
     * The redemption is the object, and its id is sent as a string.
     */
    override fun logRewardReadyForPickupClicked(redemptionId: Int) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_REWARD_READY_FOR_PICKUP,
            objectType = OBJECT_REDEMPTION,
            objectId = redemptionId.toString(),
        )

    /**
     * putIfAbsent is atomic on a ConcurrentHashMap, so only the first of repeated starts logs an
     * event, even across threads.
     */
    override fun startBeaconView(beacon: BeaconModel) {
        // A beacon already in range keeps its first start time.
        if (beaconViews.putIfAbsent(beacon, System.currentTimeMillis()) == null) {
            log(AnalyticsEvent.TypeEnum.START_BEACON_VIEW, objectType = OBJECT_BEACON, objectId = beacon.key())
        }
    }

    override fun stopBeaconView(beacon: BeaconModel) {
        // A beacon that was never started, or was already stopped, logs nothing; remove makes each
        // start produce at most one stop.
        val startedAt = beaconViews.remove(beacon) ?: return
        logBeaconStopped(beacon, startedAt)
    }

    override fun stopAllBeaconViews() {
        // Iterates over a copy of the keys, because each stopBeaconView call removes its own
        // entry.
        beaconViews.keys.toList().forEach { stopBeaconView(it) }
    }

    /** The value is the number of seconds the beacon was in range. */
    private fun logBeaconStopped(beacon: BeaconModel, startedAt: Long) =
        log(
            AnalyticsEvent.TypeEnum.STOP_BEACON_VIEW,
            objectType = OBJECT_BEACON,
            objectId = beacon.key(),
            value = ((System.currentTimeMillis() - startedAt) / 1000).toString(),
        )

    /**
     * A beacon is identified by uuid, major and minor joined with colons, e.g. uuid u, major 1 and
     * minor 2 give "u:1:2".
     */
    private fun BeaconModel.key() = "$uuid:$major:$minor"

    /**
     * The when is exhaustive over RowItem, so a new subtype does not compile until it gets a type
     * name; films share OBJECT_FILM with the movie events.
     */
    private fun RowItem.objectType(): String = when (this) {
        is RowItem.Post -> "post"
        is RowItem.Reward -> "reward"
        is RowItem.Activity -> "activity"
        is RowItem.Competition -> "competition"
        is RowItem.Game -> "game"
        is RowItem.Film -> OBJECT_FILM
        is RowItem.ExtraShops -> "extra_shops"
        is RowItem.FollowMoreShops -> "follow_more_shops"
        is RowItem.MidSection -> "mid_section"
        is RowItem.Unknown -> "unknown"
    }

    /**
     * Only the item kinds that have a name or a title give one; every other kind sends a null
     * object name.
     */
    private fun RowItem.objectName(): String? = when (this) {
        is RowItem.Post -> name
        is RowItem.Reward -> name
        is RowItem.Activity -> name
        is RowItem.Competition -> name
        is RowItem.Game -> title
        is RowItem.Film -> title
        else -> null
    }

    /**
     * Row.Unknown carries no id or title, so both row helpers return null for it.
     */
    private fun Row.id(): Int? = when (this) {
        is Row.Single -> id
        is Row.List -> id
        Row.Unknown -> null
    }

    private fun Row.title(): String? = when (this) {
        is Row.Single -> title
        is Row.List -> title
        Row.Unknown -> null
    }

    /**
     * Object type strings that several events share.
     */
    private companion object {
        const val OBJECT_FILM = "film"
        const val OBJECT_REGION = "region"
        const val OBJECT_REDEMPTION = "redemption"
        const val OBJECT_BEACON = "beacon"
        const val OBJECT_SHOP = "shop"
        const val OBJECT_REWARD_CATEGORY = "reward_category"
        const val OBJECT_ROW = "row"
    }
}
