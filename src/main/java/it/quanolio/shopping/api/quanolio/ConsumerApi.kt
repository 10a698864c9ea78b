package it.quanolio.shopping.api.quanolio

import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.model.PointExpiry
import it.quanolio.shopping.api.model.RequestChangeEmail
import it.quanolio.shopping.api.model.action.ActionResponse
import it.quanolio.shopping.api.model.action.DDUpdateItemResponse
import it.quanolio.shopping.api.model.consent.ConsentResponse
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.game.StartGameResponse
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.guest.RedemptionActive
import it.quanolio.shopping.api.model.parking.ParkingInfo
import it.quanolio.shopping.api.model.receipt.Receipt
import it.quanolio.shopping.api.model.receipt.ReceiptResponse
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.factory.strategies.ProfileDeleteText
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.appIntro.followcategory.LogSubscriptionsRequest
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.tiers.model.TierData
import okhttp3.MultipartBody
import it.quanolio.shopping.ui.qr.scanner.QRCheckInRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The consumer part of the backend, on baseUrl + "consumer/v9/". Every call is made for the guest
 * of the session that AuthInterceptor adds, so no guest id travels in the paths.
 */
interface ConsumerApi {

    /** The earning actions (triggers) the mall offers, with the guest's progress on each. */
    @GET("action_triggers")
    fun actionTriggersGet(): Single<List<ActionTrigger>>

    /** The triggers that are completed by scanning a code, with where to find the codes. */
    @GET("action_triggers/codes")
    fun actionTriggersWithCodes(): Single<List<ActionTrigger>>

    /** Redeemed rewards that are waiting to be picked up. */
    @GET("redemptions/active")
    fun activeRedemptions(): Single<List<RedemptionActive>>

    /** Asks for a confirmation code to be sent to the new address. */
    @POST("guest/email")
    fun requestEmailChange(@Body request: RequestChangeEmail): Single<Unit>

    /** Confirms the new address with the code sent to it; answers the updated guest. */
    @POST("guest/email/confirm")
    fun confirmEmailChange(@Body request: RequestChangeEmail): Single<Guest>

    @POST("guest/categories")
    fun followCategories(@Body request: LogSubscriptionsRequest): Single<Unit>

    @GET("competitions/{id}")
    fun getCompetition(@Path("id") id: Int): Single<RowItem.Competition>

    /** Body: {"id": activity id}. Signs the guest up for the activity; answers the updated guest. */
    @POST("activities/registrations")
    fun signUpForActivity(@Body body: Map<String, Int>): Single<Guest>

    /** Body: {"id": competition id}. Answers the guest with the entry cost deducted. */
    @POST("competitions/participations")
    fun participateCompetition(@Body body: Map<String, Int>): Single<Guest>

    @GET("demographics")
    fun getDynamicDemographics(): Single<List<DynamicField>>

    /** Body: field key to value, for every field the guest has filled in. */
    @PUT("demographics")
    fun setDynamicDemographics(@Body values: Map<String, String>): Single<List<DynamicField>>

    /** Body: one field key to its value (null clears it). */
    @PATCH("demographics")
    fun updateSingleDemographics(@Body value: Map<String, String?>): Single<DDUpdateItemResponse>

    @GET("games/{id}")
    fun getGame(@Path("id") id: Int): Single<RowItem.Game>

    @POST("games/{id}/attempts")
    fun startGame(@Path("id") id: Int): Single<StartGameResponse>

    /** The rows of a screen: location names the screen, id the shop or category it shows. */
    @GET("rows")
    fun getRows(@Query("location") location: String, @Query("id") id: String?): Single<List<Row>>

    /** The content of the given list rows; rowIds are their ids joined by commas. */
    @GET("rows/content")
    fun getRowsContent(@Query("ids") rowIds: String): Single<List<Row>>

    /**
     * [getRows] in the generic form the repository calls; T is the List<Row> the endpoint
     * answers.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getInitialHomeRows(location: String, id: String?): Single<T> =
        getRows(location, id) as Single<T>

    /**
     * [getRowsContent] in the generic form the repository calls; T is the List<Row> the endpoint
     * answers.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getHomeRows(featurePressQuery: String): Single<T> =
        getRowsContent(featurePressQuery) as Single<T>

    @GET("points/expiry")
    fun getPointsExpiry(): Single<List<PointExpiry>>

    @GET("tiers")
    fun getTiers(): Single<List<TierData>>

    @get:GET("opening_hours")
    val openingHours: Single<List<OpeningHoursModel>>

    /** Asks the backend to send the guest an archive of their data. */
    @POST("profile/archive")
    fun profileArchive(): Completable

    @get:GET("profile/delete_text")
    val profileDeleteText: Single<ProfileDeleteText>

    @GET("receipts")
    fun receipts(): Single<List<Receipt>>

    /** data: the recognised receipt as JSON; image: the photo. */
    @Multipart
    @POST("receipts")
    fun receiptsPost(@Part("data") data: String, @Part image: MultipartBody.Part): Single<ReceiptResponse>

    /** Body: {"id": voucher id}. Answers the guest without the redeemed voucher. */
    @POST("vouchers/redemptions")
    fun redeemVoucher(@Body body: Map<String, String>): Single<Guest>

    /** One reward, as the signed-in (or anonymous) guest sees it. */
    @GET("rewards/{id}")
    fun getReward(@Path("id") id: Int): Single<RowItem.Reward>

    /**
     * Body: {"id": reward id}. Spends the reward's cost; answers the guest with the new balance and
     * the new voucher or active redemption.
     */
    @POST("rewards/redemptions")
    fun redeemReward(@Body body: Map<String, Int>): Single<Guest>

    @POST("consent")
    fun sendConsent(): Single<ConsentResponse>

    /** Earns the one-off sign-up points. */
    @POST("actions/sign_up")
    fun signUpAction(): Single<ActionResponse>

    /** Body: {"code": scanned text}. Counts a scanned code towards its trigger and earns its points. */
    @POST("actions/qr_code")
    fun qrCheckIn(@Body request: QRCheckInRequest): Single<ActionResponse>

    /** Body: {"region_id": id}. Checks the guest in to a beacon region and earns its points. */
    @POST("visits")
    fun visit(@Body body: Map<String, Int>): Single<ActionResponse>

    /** Body: {"shop_ids": [...]}. Completes the "follow X shops" action with the chosen shops. */
    @POST("actions/follow_shops")
    fun followShops(@Body body: Map<String, @JvmSuppressWildcards List<Int>>): Single<ActionResponse>

    /**
     * The guest's parking: "active" (time left, price, payment info) while a parking runs,
     * "inactive" (the registered license plate) otherwise; neither when the guest has no plate.
     */
    @GET("parking")
    fun parkingInfo(): Single<ParkingInfo>
}
