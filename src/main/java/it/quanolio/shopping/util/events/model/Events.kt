/*
 * Gives each analytics occasion a named static method that fills the event's type, screen, object
 * and value fields, builds it through EventFactory.create and passes it to the logger resolved
 * from Koin. Private helpers fill the object fields the same way for shops, categories and
 * vouchers. The @JvmStatic annotations let Java callers use these as plain static methods. The
 * logger is looked up on each call, so the Koin module that binds it must be loaded before any
 * method here runs.
 */
package it.quanolio.shopping.util.events.model

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.ui.vouchers.details.VoucherDetails
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.java.KoinJavaComponent

/**
 * Static analytics facade for screens and managers that do not inject the logger: builds the event
 * with the [EventFactory] and hands it to the app's [IEventsLogger].
 */
object Events {

    /**
     * Values of the objectType field, naming which kind of object objectId and objectName
     * describe. Search clicks use the result type's name instead.
     */
    private const val OBJECT_SHOP = "shop"
    private const val OBJECT_SHOP_CATEGORY = "shop_category"
    private const val OBJECT_POST = "post"
    private const val OBJECT_GAME = "game"
    private const val OBJECT_ACTION_TRIGGER = "action_trigger"
    private const val OBJECT_VOUCHER = "voucher"

    /**
     * A getter, not a stored field: each log call asks Koin again, so this object holds no
     * reference and uses whatever IEventsLogger is bound at that moment.
     */
    private val logger: IEventsLogger
        get() = KoinJavaComponent.get(IEventsLogger::class.java)

    /**
     * Never passes amount or total, so every event from this facade carries them as null.
     */
    private fun log(
        type: AnalyticsEvent.TypeEnum,
        screen: AnalyticsEvent.ScreenEnum? = null,
        detail: AnalyticsEvent.DetailEnum? = null,
        objectType: String? = null,
        objectId: String? = null,
        objectName: String? = null,
        value: String? = null,
    ) = logger.log(
        EventFactory.create(
            type = type,
            screen = screen,
            detail = detail,
            objectType = objectType,
            objectId = objectId,
            objectName = objectName,
            value = value,
        )
    )

    /**
     * The shop's id as text and its name become the object fields; screen and detail stay null
     * unless given.
     */
    private fun logShop(type: AnalyticsEvent.TypeEnum, shop: Shop, screen: AnalyticsEvent.ScreenEnum? = null, detail: AnalyticsEvent.DetailEnum? = null) =
        log(type, screen = screen, detail = detail, objectType = OBJECT_SHOP, objectId = shop.id.toString(), objectName = shop.name)

    /**
     * value joins the shop ids with commas, so shops 4 and 9 give "4,9". A null list leaves value
     * null, and an empty list gives an empty string.
     */
    private fun logCategory(type: AnalyticsEvent.TypeEnum, category: ShopCategory, screen: AnalyticsEvent.ScreenEnum? = null, shops: List<Shop>? = null) =
        log(
            type,
            screen = screen,
            objectType = OBJECT_SHOP_CATEGORY,
            objectId = category.id.toString(),
            objectName = category.name,
            value = shops?.joinToString(",") { it.id.toString() },
        )

    /**
     * Type only; screen, object and value are all null.
     */
    @JvmStatic
    fun appStart() = log(AnalyticsEvent.TypeEnum.APP_START)

    @JvmStatic
    fun loggedOut() = log(AnalyticsEvent.TypeEnum.LOGGED_OUT)

    /**
     * Each call logs one standalone event; nothing here pairs a start with its stop.
     */
    @JvmStatic
    fun startView(screen: AnalyticsEvent.ScreenEnum) = log(AnalyticsEvent.TypeEnum.START_VIEW, screen = screen)

    /**
     * Same fields as startView, so start and stop differ only in type and creation time.
     */
    @JvmStatic
    fun stopView(screen: AnalyticsEvent.ScreenEnum) = log(AnalyticsEvent.TypeEnum.STOP_VIEW, screen = screen)

    /** A shop's details were opened. */
    @JvmStatic
    fun startSingle(shop: Shop) = logShop(AnalyticsEvent.TypeEnum.START_OBJECT_VIEW, shop, AnalyticsEvent.ScreenEnum.SHOP)

    /**
     * Same object fields as startSingle(shop), so the two events can be matched by shop id.
     */
    @JvmStatic
    fun stopSingle(shop: Shop) = logShop(AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW, shop, AnalyticsEvent.ScreenEnum.SHOP)

    /**
     * voucher.id goes in without conversion, and vouchers get no screen.
     */
    private fun logVoucher(type: AnalyticsEvent.TypeEnum, voucher: VoucherDetails) =
        log(type, objectType = OBJECT_VOUCHER, objectId = voucher.id, objectName = voucher.name)

    /** A voucher's details were opened. */
    @JvmStatic
    fun startSingle(voucher: VoucherDetails) = logVoucher(AnalyticsEvent.TypeEnum.START_OBJECT_VIEW, voucher)

    /** A voucher's details were closed. */
    @JvmStatic
    fun stopSingle(voucher: VoucherDetails) = logVoucher(AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW, voucher)

    /** A post's details were opened; which post is logged when it is closed. */
    @JvmStatic
    fun startPostDetailView() =
        log(AnalyticsEvent.TypeEnum.START_OBJECT_VIEW, screen = AnalyticsEvent.ScreenEnum.POST, objectType = OBJECT_POST)

    /** The details of [post] were closed. */
    @JvmStatic
    fun stopPostDetailView(post: RowItem.Post) =
        log(
            AnalyticsEvent.TypeEnum.STOP_OBJECT_VIEW,
            screen = AnalyticsEvent.ScreenEnum.POST,
            objectType = OBJECT_POST,
            objectId = post.id.toString(),
            objectName = post.name,
        )

    /** The "go to shop" button of [post] led to [shop]; the post's id is the value. */
    @JvmStatic
    fun clickedToShop(shop: Shop, post: RowItem.Post) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_SHOP_DETAIL,
            screen = AnalyticsEvent.ScreenEnum.POST,
            objectType = OBJECT_SHOP,
            objectId = shop.id.toString(),
            objectName = shop.name,
            value = post.id.toString(),
        )

    /**
     * objectType takes the constant name of the result type rather than one of the object
     * constants above, and the typed query becomes the value.
     */
    @JvmStatic
    fun clickedSearchResult(itemId: Int, type: SearchResultType, query: String) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_SEARCH,
            screen = AnalyticsEvent.ScreenEnum.SEARCH,
            objectType = type.name,
            objectId = itemId.toString(),
            value = query,
        )

    /**
     * The only shop event that also sets detail.
     */
    @JvmStatic
    fun clickedShopDetail(shop: Shop, detail: AnalyticsEvent.DetailEnum) =
        logShop(AnalyticsEvent.TypeEnum.CLICKED_SHOP_DETAIL, shop, AnalyticsEvent.ScreenEnum.SHOP, detail)

    /**
     * screen is the caller's, not fixed to SHOP as it is for the detail events.
     */
    @JvmStatic
    fun subscribedToShop(shop: Shop, screen: AnalyticsEvent.ScreenEnum) =
        logShop(AnalyticsEvent.TypeEnum.SUBSCRIBED_SHOP, shop, screen)

    /**
     * Mirrors subscribedToShop with the opposite type and the same object fields.
     */
    @JvmStatic
    fun unsubscribedToShop(shop: Shop, screen: AnalyticsEvent.ScreenEnum) =
        logShop(AnalyticsEvent.TypeEnum.UNSUBSCRIBED_SHOP, shop, screen)

    /** One event per shop followed with a whole category. */
    @JvmStatic
    fun subscribeToShops(shops: List<Shop>, screen: AnalyticsEvent.ScreenEnum) =
        shops.forEach { subscribedToShop(it, screen) }

    /**
     * One UNSUBSCRIBED_SHOP event per shop, in list order; an empty list logs nothing.
     */
    @JvmStatic
    fun unsubscribeFromShops(shops: List<Shop>, screen: AnalyticsEvent.ScreenEnum) =
        shops.forEach { unsubscribedToShop(it, screen) }

    /** The value lists the category's shop ids, comma-separated. */
    @JvmStatic
    fun subscribeToShopCategory(category: ShopCategory, shops: List<Shop>, screen: AnalyticsEvent.ScreenEnum) =
        logCategory(AnalyticsEvent.TypeEnum.SUBSCRIBED_SHOP_CATEGORY, category, screen, shops)

    /**
     * Same value format as subscribeToShopCategory: the comma-separated shop ids.
     */
    @JvmStatic
    fun unsubscribeToShopCategory(category: ShopCategory, shops: List<Shop>, screen: AnalyticsEvent.ScreenEnum) =
        logCategory(AnalyticsEvent.TypeEnum.UNSUBSCRIBED_SHOP_CATEGORY, category, screen, shops)

    /**
     * No shop list is passed, so value stays null.
     */
    @JvmStatic
    fun expandCategory(category: ShopCategory) =
        logCategory(AnalyticsEvent.TypeEnum.EXPANDED_CATEGORY, category, AnalyticsEvent.ScreenEnum.SHOPS)

    /**
     * Same fields as expandCategory, with only the type changed.
     */
    @JvmStatic
    fun collapseCategory(category: ShopCategory) =
        logCategory(AnalyticsEvent.TypeEnum.COLLAPSED_CATEGORY, category, AnalyticsEvent.ScreenEnum.SHOPS)

    /**
     * Type plus the SHOPS screen, with no object fields.
     */
    @JvmStatic
    fun expandAll() = log(AnalyticsEvent.TypeEnum.EXPANDED_ALL, screen = AnalyticsEvent.ScreenEnum.SHOPS)

    /**
     * Counterpart of expandAll with the same fields.
     */
    @JvmStatic
    fun collapseAll() = log(AnalyticsEvent.TypeEnum.COLLAPSED_ALL, screen = AnalyticsEvent.ScreenEnum.SHOPS)

    /** The ids of the shops followed during the intro, comma-separated. */
    @JvmStatic
    fun introShopsSubscribed(shopIds: String) =
        log(AnalyticsEvent.TypeEnum.SUBSCRIBED_INTRO_SHOPS, value = shopIds)

    /** The followed categories as sent to the backend. */
    @JvmStatic
    fun categoriesSubscribed(categories: String) =
        log(AnalyticsEvent.TypeEnum.SUBSCRIBED_CATEGORIES, screen = AnalyticsEvent.ScreenEnum.FOLLOW_SHOP_CATEGORIES, value = categories)

    /**
     * For event types that need no screen or object fields.
     */
    @JvmStatic
    fun simpleEvent(type: AnalyticsEvent.TypeEnum) = log(type)

    /**
     * Adds only the screen to the type.
     */
    @JvmStatic
    fun simpleEvent(type: AnalyticsEvent.TypeEnum, screen: AnalyticsEvent.ScreenEnum) = log(type, screen = screen)

    /**
     * Every skip is logged as SKIPPED, with the skip constant's name as the value.
     */
    @JvmStatic
    fun simpleEvent(skip: AnalyticsEvent.SkipType) = log(AnalyticsEvent.TypeEnum.SKIPPED, value = skip.name)

    /**
     * No objectId: the trigger is named by its title as objectName and its type string as the
     * value.
     */
    @JvmStatic
    fun clickedActionTrigger(triggerType: String, title: String, screen: AnalyticsEvent.ScreenEnum) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_ACTION_TRIGGER,
            screen = screen,
            objectType = OBJECT_ACTION_TRIGGER,
            objectName = title,
            value = triggerType,
        )

    /**
     * value is "true" or "false", from Boolean.toString.
     */
    @JvmStatic
    fun clickedThirdPartyData(enabled: Boolean) =
        log(
            AnalyticsEvent.TypeEnum.CLICKED_THIRD_PARTY_DATA,
            screen = AnalyticsEvent.ScreenEnum.ALLOW_THIRD_PARTY_DATA,
            value = enabled.toString(),
        )

    /**
     * No screen is set; the game's id and name fill the object fields.
     */
    @JvmStatic
    fun logClickedPlayAgain(gameId: Int, gameName: String) =
        log(AnalyticsEvent.TypeEnum.CLICKED_PLAY_AGAIN, objectType = OBJECT_GAME, objectId = gameId.toString(), objectName = gameName)

    /**
     * Fixed to the CONSENT screen, with no object fields.
     */
    @JvmStatic
    fun dismissedPrivacyAgreement() =
        log(AnalyticsEvent.TypeEnum.DISMISSED_PRIVACY_AGREEMENT, screen = AnalyticsEvent.ScreenEnum.CONSENT)
}
