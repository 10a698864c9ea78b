/*
 * Models a movie with id, title, link, external id, showtimes and an image that defaults to null.
 */
package it.quanolio.shopping.api.model.movie

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.media.Media

/**
 * With Gson, filmTimes is read from the JSON key filmtimes.
 */
data class Movie(
    val id: Int,
    val title: String,
    val url: String,
    val externalId: String,
    @SerializedName("filmtimes") val filmTimes: List<MovieTime>,
    val image: Media? = null
)
