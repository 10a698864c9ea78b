/*
 * Groups named opening-time entries with an optional note for the whole set.
 */
package it.quanolio.shopping.model

data class OpeningHoursModel(
    val name: String,
    val note: String?,
    val days: List<OpeningHourModelObject>
)
