package it.quanolio.shopping.ui.redemption

/**
 * One tick of a redemption's pick-up countdown: the seconds left ([timerSecondsCount], negative
 * once the time ran out), the same as text ("01:15", "-00:05") and whether the redemption is still
 * active.
 */
data class RedemptionTimerState(
    val isActive: Boolean,
    val timerSecondsCount: Int,
    val formattedTime: String,
) {
    companion object {
        /**
         * A fixed state for Compose previews: active, 1:15 left.
         */
        fun previewState() = RedemptionTimerState(
            isActive = true,
            timerSecondsCount = 75,
            formattedTime = "01:15",
        )
    }
}
