/*
 * Holds the end-of-game result that Gson reads from JSON. The title and message are exposed only
 * after replacePointPlaceholders has been applied to the raw strings.
 */
package it.quanolio.shopping.api.model.game

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.replacePointPlaceholders

data class GameOverData(
    val score: String?,
    @SerializedName("title")
    private val _title: String,
    @SerializedName("message")
    private val _message: String,
    val confetti: Boolean,
    @SerializedName("play_again")
    val playAgain: Boolean,
    val reward: RowItem.Reward?
) {
    /**
     * This is computed on every read, so the stored raw text stays unchanged.
     */
    val message: String
        get() = _message.replacePointPlaceholders

    val title: String
        get() = _title.replacePointPlaceholders
}
