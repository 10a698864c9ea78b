package it.quanolio.shopping.ui.appIntro.util

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tells tests whether a screen is done with its start-up work: the splash sets it idle once its
 * content is loaded and it routes on. Starts busy.
 */
class SimpleIdlingResource {

    private val idle = AtomicBoolean(false)

    fun isIdleNow(): Boolean = idle.get()

    fun setIdle(isIdle: Boolean) {
        idle.set(isIdle)
    }
}
