package it.quanolio.shopping.util

import java.util.Calendar
import java.util.Date

/**
 * Day and week boundaries computed from the current time.
 */
interface ITimeHelper {
    fun atEndOfDay(date: Date): Calendar
    fun atStartOfDay(date: Date): Calendar
    fun endOfWeek(): Calendar
    fun getNextDay(day: Calendar): Calendar
    fun getTodayStart(): Calendar
    fun startOfCurrentWeek(): Calendar
    fun startOfNextWeek(): Calendar
}
