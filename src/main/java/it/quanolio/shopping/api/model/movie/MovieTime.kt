/*
 * Pairs a Date with a separate time string for one movie showtime.
 */
package it.quanolio.shopping.api.model.movie

import java.util.Date

data class MovieTime(
    val date: Date,
    val time: String
)
