/*
 * Defines the analytics event record and the enums that fill it. An event has a TypeEnum, an
 * optional screen or detail, an optional object (type, id and name) with a value, amount and
 * total, and fields for time, device and permissions. @SerializedName gives Gson the snake_case
 * JSON names. EventsLogger serialises each event with Gson before storing it.
 */
package it.quanolio.shopping.util.events

import com.google.gson.annotations.SerializedName

/**
 * One analytics event. Flat on purpose: [toBundle] and [toMap] turn every non-null field into a
 * string, and the events uploader sends the same JSON to the backend. Built by
 * [it.quanolio.shopping.util.events.model.EventFactory], which adds the time, device and permission
 * fields.
 */
data class AnalyticsEvent(
    val type: TypeEnum,
    val screen: ScreenEnum? = null,
    val detail: DetailEnum? = null,
    @SerializedName("object_type") val objectType: String? = null,
    @SerializedName("object_id") val objectId: String? = null,
    @SerializedName("object_name") val objectName: String? = null,
    val value: String? = null,
    val amount: Int? = null,
    val total: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    val platform: String? = null,
    @SerializedName("os_version") val osVersion: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("device_model") val deviceModel: String? = null,
    val locale: String? = null,
    @SerializedName("location_permission") val locationPermission: Boolean? = null,
    @SerializedName("bluetooth_permission") val bluetoothPermission: Boolean? = null,
    @SerializedName("notifications_enabled") val notificationsEnabled: Boolean? = null,
) {

    /** The screen an event happened on (Serializable, so screens travel in intents and arguments). */
    enum class ScreenEnum {
        MALL_SELECTOR,
        QR_SCANNER,
        ACTIONS_INFO,
        ACTIVITIES,
        ALLOW_THIRD_PARTY_DATA,
        CHANGE_EMAIL,
        COMPETITIONS,
        /**
         * EventsLogger uses CONSENT as the screen of consent link clicks and of a dismissed
         * privacy dialog.
         */
        CONSENT,
        FILMS,
        FOLLOW_MORE_SHOPS,
        FOLLOW_SHOP_CATEGORIES,
        GAME,
        GAMES,
        GAME_PLAY,
        /**
         * EventsLogger uses HOME as the screen of row item clicks and See All clicks.
         */
        HOME,
        LOYALTY,
        LOYALTY_CARD,
        POINT_EXPIRY,
        POST,
        POSTS,
        RECEIPTS,
        RECEIPT_SCANNER,
        REDEMPTION_CONFIRMATION,
        REWARDS,
        REWARD_CATEGORY,
        SEARCH,
        SHOP,
        SHOPS,
        SHOP_POSTS,
        TRANSACTIONS,
        UPGRADE_PROFILE,
        UPGRADE_SLIDES,
        VISIT_US,
        WHERE_TO_FIND_CODES,
        /**
         * VoucherListInteractor logs WALLET when the voucher list starts and stops.
         */
        WALLET,
    }

    /** What happened. The name is also the event name the trackers send. */
    enum class TypeEnum {
        APP_START,
        SELECTED_MALL,
        CLICKED_SELECT_MALL,
        CLICKED_RETRY_SCANNING,
        CLICKED_WHERE_TO_FIND_CODES,
        LOGGED_IN,
        LOGGED_OUT,
        /**
         * Sent with no screen or object.
         */
        INVALID_SESSION_SIGN_OUT,
        /**
         * START_VIEW and STOP_VIEW mark a screen's visible time; for shop post and reward category
         * lists, the stop event also names the shop or category as its object.
         */
        START_VIEW,
        STOP_VIEW,
        /**
         * Object views name a film or a row item by its type, id and name.
         */
        START_OBJECT_VIEW,
        STOP_OBJECT_VIEW,
        /**
         * In beacon views the object id is uuid:major:minor, and the stop event's value is the
         * number of seconds the beacon was in range.
         */
        START_BEACON_VIEW,
        STOP_BEACON_VIEW,
        /**
         * Sent with amount and total, with the EarnedPointsType name as value and with the region
         * as object when its id is known.
         */
        EARNED_POINTS,
        SKIPPED,
        CLICKED_SHOP_DETAIL,
        SUBSCRIBED_SHOP,
        UNSUBSCRIBED_SHOP,
        SUBSCRIBED_SHOP_CATEGORY,
        UNSUBSCRIBED_SHOP_CATEGORY,
        SUBSCRIBED_CATEGORIES,
        SUBSCRIBED_INTRO_SHOPS,
        EXPANDED_CATEGORY,
        COLLAPSED_CATEGORY,
        EXPANDED_ALL,
        COLLAPSED_ALL,
        CLICKED_ACTION_TRIGGER,
        CLICKED_THIRD_PARTY_DATA,
        CLICKED_PLAY_AGAIN,
        CLICKED_SEARCH,
        /**
         * The value holds the title of the row the item was in.
         */
        CLICKED_ROW_ITEM,
        /**
         * The object is the row itself, with its id and title.
         */
        CLICKED_SEE_ALL,
        CLICKED_FOLLOW_MORE_SHOPS,
        /**
         * The value holds the URL that was clicked, and the object name holds the button's name.
         */
        CLICKED_CONSENT_URL,
        CLICKED_REWARD_READY_FOR_PICKUP,
        CLOSED_CHECKIN_MODAL,
        DISMISSED_PRIVACY_AGREEMENT,
        DISMISSED_PRIVACY_DIALOG,
        CANCEL_RECEIPT,
        RETAKE_RECEIPT,
        SCANNED_UNCLEAR_RECEIPT,
        CLICKED_CHECKIN_BUTTON,
        CHECKIN_BUTTON_SUCCEEDED,
        CHECKIN_BUTTON_TIMED_OUT,
        CLICKED_DELETE_POINTS_NO,
        CLICKED_DELETE_POINTS_YES,
        CLICKED_DELETE_PROFILE,
        CLICKED_HOW_TO_EARN_POINTS,
        CLICKED_HOW_TO_REDEEM_PRIZES,
        CLICKED_OPEN_TIER_INFO_CARD,
        CLICKED_PARKING_BUTTON,
        CLICKED_POINT_CARD_INFO,
        CLICKED_POINT_HISTORY,
        CLICKED_READ_PRIVACY_LEGAL,
        CLICKED_REQUEST_ARCHIVE,
        CLICKED_REQUEST_ARCHIVE_SEND,
        CLICKED_SCAN_CODE,
        CLICKED_WALLET,
        UPGRADE_SIGN_IN,
        UPGRADE_SIGN_OUT,
        UPGRADE_SIGN_UP,
        UPGRADE_TERMS_ACCEPT,
        UPGRADE_TERMS_DECLINE,
        REDEEMED_REWARD,
    }

    /** Which part of a shop's details was clicked. */
    enum class DetailEnum {
        DIRECTIONS,
        EMAIL,
        FACEBOOK,
        HOURS,
        MAP,
        PHONE,
        POSTS,
        WEB,
    }

    /** Why points were earned. */
    enum class EarnedPointsType {
        /**
         * These names are sent as the value of EARNED_POINTS events.
         */
        QR_CODE,
        PROFILE_COMPLETE,
        REGION_VISIT,
        SIGNUP,
        FOLLOW_SHOPS,
    }

    /** What the user skipped. */
    enum class SkipType {
        SHOP_FOLLOW,
    }
}
