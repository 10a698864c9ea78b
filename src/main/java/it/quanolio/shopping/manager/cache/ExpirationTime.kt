package it.quanolio.shopping.manager.cache

import java.util.concurrent.TimeUnit

/**
 * Maximum cache age; for example, ExpirationTime(30, MINUTES) is 1,800,000 ms.
 */
data class ExpirationTime(val quantity: Long, val timeUnit: TimeUnit) {
    /** The form the repositories call with a named `time`. */
    constructor(time: Int, timeUnit: TimeUnit) : this(time.toLong(), timeUnit)
}
