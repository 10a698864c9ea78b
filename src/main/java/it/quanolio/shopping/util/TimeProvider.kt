/*
 * Returns a new Calendar for the current instant on each call.
 */
package it.quanolio.shopping.util

import java.util.Calendar

class TimeProvider : ITimeProvider {
    override fun getCurrentTime(): Calendar = Calendar.getInstance()
}
