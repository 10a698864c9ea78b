package it.quanolio.shopping.util.events.api

import com.google.gson.JsonObject
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Uploads stored analytics events (the JSON of each AnalyticsEvent) to the backend, in the order they
 * were logged. Created in networkModule on the base URL plus API version.
 */
interface IEventsApi {

    @POST("events")
    fun sendEvents(@Body events: List<JsonObject>): Completable
}
