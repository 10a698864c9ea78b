/*
 * Computes day and week boundaries as Calendar values and formats message timestamps. Each
 * instance method takes a fresh Calendar from the injected timeProvider, moves its date or clamps
 * its time of day, and returns it to the caller. endOfWeek and startOfNextWeek both build on
 * startOfCurrentWeek's Monday midnight. The companion functions need no injection.
 */
package it.quanolio.shopping.util

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TimeHelper : ITimeHelper, KoinComponent {

    /**
     * Koin resolves this on first use, so an ITimeProvider binding must exist before any instance
     * method runs.
     */
    private val timeProvider: ITimeProvider by inject()

    private fun setToEndOfDay(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
    }

    private fun setToStartOfDay(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    override fun atEndOfDay(date: Date): Calendar {
        val calendar = timeProvider.getCurrentTime()
        // Only the instant is replaced, so the boundary is computed in the provider Calendar's
        // time zone.
        calendar.time = date
        setToEndOfDay(calendar)
        return calendar
    }

    override fun atStartOfDay(date: Date): Calendar {
        val calendar = timeProvider.getCurrentTime()
        calendar.time = date
        setToStartOfDay(calendar)
        return calendar
    }

    override fun endOfWeek(): Calendar {
        val calendar = startOfCurrentWeek()
        // This is the Sunday six days after the monday from startOfCurrentWeek, whatever the
        // locale's first day of week.
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        setToEndOfDay(calendar)
        return calendar
    }

    override fun getNextDay(day: Calendar): Calendar {
        val calendar = timeProvider.getCurrentTime()
        // This copies the instant so the caller's Calendar stays unchanged, and add rolls over
        // month ends, so 31 January becomes 1 February.
        calendar.time = day.time
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar
    }

    override fun getTodayStart(): Calendar {
        val now = timeProvider.getCurrentTime()
        setToStartOfDay(now)
        return now
    }

    override fun startOfCurrentWeek(): Calendar {
        val calendar = timeProvider.getCurrentTime()
        // Needs a monday
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        setToStartOfDay(calendar)
        return calendar
    }

    override fun startOfNextWeek(): Calendar {
        val calendar = startOfCurrentWeek()
        // Adds one week to the monday
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        return calendar
    }

    companion object {
        fun getMillisecondsDifferenceInHours(day1: Long, day2: Long): Int {
            // Because of abs, argument order does not matter, and toHours truncates, so 5,400,000
            // ms (1.5 h) gives 1.
            var diff = Math.abs(day1 - day2)
            diff = TimeUnit.MILLISECONDS.toHours(diff)
            return diff.toInt()
        }

        fun parseMsgDate(msgTime: Long, context: Context): String {
            // The h:mm pattern is a 12-hour clock without AM/PM, so 14:05 prints as 2:05.
            val localDateFormat = SimpleDateFormat("h:mm", Locale.US)
            val timeText: String = localDateFormat.format(Date(msgTime))

            // Messages from today show only the time, and older ones get the month and day without
            // the year, then ", 2:05".
            return if (DateUtils.isToday(msgTime)) {
                timeText
            } else {
                DateUtils.formatDateTime(context, msgTime,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR) + ", " + timeText
            }
        }
    }
}
