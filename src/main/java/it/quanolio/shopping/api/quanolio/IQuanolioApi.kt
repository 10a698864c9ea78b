package it.quanolio.shopping.api.quanolio

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import it.quanolio.shopping.api.model.Endpoint
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.FacebookLoginBundle
import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.api.model.auth.VerifyRequestInput
import it.quanolio.shopping.api.model.auth.VerifyRequestResponse
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.mall.MallSwitchResponse
import it.quanolio.shopping.api.model.movie.Movie
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.model.IdWrapper
import it.quanolio.shopping.monitoring.Region
import it.quanolio.shopping.ui.signup.activedirectory.ADSessionRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The main backend API, on baseUrl + version: guests, sessions, the mall's organization, shops,
 * regions and the "see all" lists, whose full URLs come with the rows.
 */
interface IQuanolioApi {

    /** A guest without credentials; its session comes with it. */
    @POST("guests/anonymous")
    fun createAnonymousGuest(): Single<Guest>

    @POST("guests")
    fun createGuest(@Body credentials: SignUpCredentials): Single<Guest>

    @GET("guests/current")
    fun getCurrentGuest(): Single<Guest>

    /** Body: property name to flag, e.g. "allow_third_party_data". */
    @PATCH("guests/current")
    fun updateGuestProperties(@Body properties: Map<String, Boolean>): Single<Guest>

    @DELETE("guests/current")
    fun deleteGuest(): Completable

    /** Ends the current session. */
    @DELETE("sessions/current")
    fun logout(): Completable

    /** Exchanges the Active Directory tokens for a session. */
    @POST("sessions")
    fun postSession(@Body request: ADSessionRequest): Single<Session>

    /** Registers the device's push token for the guest. */
    @POST("endpoints")
    fun endpointPosts(@Body endpoint: Endpoint): Single<Unit>

    @GET("organizations")
    fun organizationsGetSingle(): Single<List<Organization>>

    @GET("regions")
    fun getRegions(): Single<List<Region>>

    @GET("shops")
    fun getShops(): Single<List<Shop>>

    /** The shops the guest follows. */
    @GET("guests/{guest_id}/relationships/subscriptions")
    fun guestsIdRelationshipsSubscriptionsGetSingle(@Path("guest_id") guestId: Int): Single<List<Shop>>

    /** Replaces the shops the guest follows; answers the followed shops. */
    @PUT("guests/{guest_id}/relationships/subscriptions")
    fun guestsIdRelationshipsSubscriptionsPutSingle(
        @Path("guest_id") guestId: Int,
        @Body shopIds: List<IdWrapper>,
    ): Single<List<Shop>>

    /** The post's page: the raw HTML document (text/html), read by the caller with string(). */
    @GET("posts/{id}/html")
    fun getPostHtml(@Path("id") id: Int): Single<ResponseBody>

    @GET
    fun getAllListActivities(@Url dataUrl: String): Single<List<RowItem.Activity>>

    @GET
    fun getAllListCompetitions(@Url dataUrl: String): Single<List<RowItem.Competition>>

    /** A rewards or reward category row's full list (see_all). */
    @GET
    fun getAllListRewards(@Url dataUrl: String): Single<List<RowItem.Reward>>

    @GET
    fun getAllListGames(@Url dataUrl: String): Single<List<RowItem.Game>>

    @GET
    fun getAllListMovies(@Url dataUrl: String): Single<List<Movie>>

    /** A posts row's full list (see_all) or its extra posts (see_all_extra). */
    @GET
    fun getAllListPosts(@Url dataUrl: String): Single<List<RowItem.Post>>

    /** Email and password (with the SMS code) for a session. */
    @POST("sessions/email")
    fun loginWithEmail(@Body bundle: EmailLoginBundle): Single<Session>

    /** A Facebook access token (with the SMS code) for a session. */
    @POST("sessions/facebook")
    fun loginWithFacebook(@Body bundle: FacebookLoginBundle): Single<Session>

    /** Checks the credentials and sends the SMS code; answers where it was sent. */
    @POST("guests/verify")
    fun verifyGuest(@Body input: VerifyRequestInput): Single<VerifyRequestResponse>

    /** Body: {"mall_id"}. Moves the guest to another mall of the group. */
    @POST("mall_switch")
    fun switchMall(@Body body: Map<String, String>): Single<MallSwitchResponse>
}
