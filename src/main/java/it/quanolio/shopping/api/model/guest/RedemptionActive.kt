package it.quanolio.shopping.api.model.guest

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * A redeemed reward waiting to be picked up. The backend sends the seconds left to pick it up as
 * "deadline"; the card's timer keeps the count current through copy(timerSecondsCount = …).
 */
data class RedemptionActive(
    val id: Int,
    val title: String,
    val reward: RowItem.Reward,
    @SerializedName("deadline")
    val timerSecondsCount: Int?,
    val codeText: String?,
    val codeImage: Media?,
) {
    /** Seconds left to pick the reward up; null when there is no time limit. */
    val deadline: Int? get() = timerSecondsCount
}
