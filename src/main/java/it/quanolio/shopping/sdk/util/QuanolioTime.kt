package it.quanolio.shopping.sdk.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The backend's ISO-8601 timestamps ("2024-03-01T10:15:30.000Z"), called pretty time strings.
 */
object QuanolioTime {

    private const val PRETTY_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val PRETTY_PATTERN_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * A new format each call, as SimpleDateFormat is not thread safe.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @JvmStatic
    fun prettyTime(calendar: Calendar): String = format(PRETTY_PATTERN).format(calendar.time)

    /**
     * Accepts the time with or without milliseconds.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun dateFromPrettyTimestring(timestring: String): Date =
        try {
            format(PRETTY_PATTERN).parse(timestring)!!
        } catch (e: ParseException) {
            format(PRETTY_PATTERN_NO_MILLIS).parse(timestring)!!
        }

    @JvmStatic
    @Throws(ParseException::class)
    fun calendarFromPrettyTimestring(timestring: String): Calendar =
        Calendar.getInstance().apply { time = dateFromPrettyTimestring(timestring) }

    /**
     * Same calendar day in the device's time zone.
     */
    @JvmStatic
    fun isSameDay(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
