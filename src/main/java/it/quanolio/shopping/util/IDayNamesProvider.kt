package it.quanolio.shopping.util

/**
 * Localised day names by Calendar day number (1 = Sunday … 7 = Saturday).
 */
interface IDayNamesProvider {
    fun getDayName(dayNumber: Int): String
}
