/*
 * Holds one opening-time entry as two plain strings, name and time.
 */
package it.quanolio.shopping.model

data class OpeningHourModelObject(
    val name: String,
    val time: String
)
