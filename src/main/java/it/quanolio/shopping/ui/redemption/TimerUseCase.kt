package it.quanolio.shopping.ui.redemption

import android.text.format.DateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.math.abs

/**
 * Counts a redemption's pick-up time down once a second. The count goes on below zero (the
 * redemption is then inactive), so the screen can show how long ago the time ran out. Without a
 * timer the redemption has no time limit: one active state is emitted.
 */
class TimerUseCase : ITimerUseCase {

    override fun invoke(timer: Int?): Flow<RedemptionTimerState> = flow {
        if (timer == null) {
            emit(RedemptionTimerState(isActive = true, timerSecondsCount = 0, formattedTime = ""))
            return@flow
        }
        var secondsLeft = timer
        while (true) {
            emit(
                RedemptionTimerState(
                    isActive = secondsLeft > 0,
                    timerSecondsCount = secondsLeft,
                    formattedTime = secondsLeft.toCounterText(),
                )
            )
            delay(ONE_SECOND_MILLIS)
            secondsLeft--
        }
    }

    private fun Int.toCounterText(): String {
        val time = DateUtils.formatElapsedTime(abs(this).toLong())
        return if (this < 0) "-$time" else time
    }

    private companion object {
        const val ONE_SECOND_MILLIS = 1000L
    }
}
