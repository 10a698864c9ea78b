/*
 * Maps a day number to its localized name, from 1 for Sunday through 7 for Saturday, matching
 * Calendar's DAY_OF_WEEK values. Any other number yields no name.
 */
package it.quanolio.shopping.util

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R

class DayNamesProvider: IDayNamesProvider {

    override fun getDayName(dayNumber: Int): String {
        val res = QuanolioApplication.appContext
        return when (dayNumber) {
            1 -> res.getString(R.string.sunday)
            2 -> res.getString(R.string.monday)
            3 -> res.getString(R.string.tuesday)
            4 -> res.getString(R.string.wednesday)
            5 -> res.getString(R.string.thursday)
            6 -> res.getString(R.string.friday)
            7 -> res.getString(R.string.saturday)
            else -> ""
        }
    }
}
