package it.quanolio.shopping.util

import java.util.Calendar

/**
 * Source of "now", so time can be replaced where it is read.
 */
interface ITimeProvider {
    fun getCurrentTime(): Calendar
}
