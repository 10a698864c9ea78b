/*
 * Holds an optional Day for each weekday and offers two views of it. getGroupedDays folds
 * consecutive weekdays with equal schedules into groups of day-name string resources. today picks
 * the entry for the current weekday from Calendar.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

import it.quanolio.shopping.R
import java.util.Calendar

data class OpeningHours(
    val mon: Day? = null,
    val tue: Day? = null,
    val wed: Day? = null,
    val thu: Day? = null,
    val fri: Day? = null,
    val sat: Day? = null,
    val sun: Day? = null
) {

    /**
     * Monday through Sunday in order, each paired with its day-name string resource; this order
     * decides which days count as adjacent when grouping.
     */
    private fun getWeek() = listOf(
        Pair(R.string.monday, mon),
        Pair(R.string.tuesday, tue),
        Pair(R.string.wednesday, wed),
        Pair(R.string.thursday, thu),
        Pair(R.string.friday, fri),
        Pair(R.string.saturday, sat),
        Pair(R.string.sunday, sun)
    )

    /**
     * This function returns a list of days grouped by the work schedule
     */
    fun getGroupedDays(): List<Pair<List<Int>, Day?>> {
        val list = mutableListOf<Pair<MutableList<Int>, Day?>>()
        getWeek().forEach {
            // A day joins the previous group only if it is adjacent and its Day is equal by
            // data-class equality, and two nulls also match. For example, mon and tue at 9-18 with
            // the other days null give [mon, tue] and [wed…sun].
            if (list.isNotEmpty() && list.last().second == it.second) {
                list.last().first.add(it.first)
            } else {
                list.add(Pair(mutableListOf(it.first), it.second))
            }
        }
        return list
    }

    /**
     * Function that returns the opening hours of today, or null if not set
     */
    fun today() = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
        // Matching on the named Calendar constants avoids depending on DAY_OF_WEEK's numbering;
        // any other value throws.
        Calendar.MONDAY -> mon
        Calendar.TUESDAY -> tue
        Calendar.WEDNESDAY -> wed
        Calendar.THURSDAY -> thu
        Calendar.FRIDAY -> fri
        Calendar.SATURDAY -> sat
        Calendar.SUNDAY -> sun
        else -> throw IllegalStateException("Unexpected value: ${Calendar.getInstance().get(Calendar.DAY_OF_WEEK)}")
    }

}
