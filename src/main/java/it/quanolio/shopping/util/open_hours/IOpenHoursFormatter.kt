package it.quanolio.shopping.util.open_hours

import android.text.Spannable

/**
 * Formats a shop's opening hours given as the backend's hours JSON
 * ({"mon": {"open": "09:00", "close": "18:00"}, …}; a missing day is closed).
 */
interface IOpenHoursFormatter {
    /**
     * One line per run of days with the same hours.
     */
    fun formatOpeningHours(json: String): String

    /**
     * Today's hours, for a button label.
     */
    fun formatOpeningHoursToday(json: String): String

    /**
     * As [formatOpeningHours], with the day names in bold.
     */
    fun formatOpeningHoursGrouped(json: String): Spannable
}
