package it.quanolio.shopping.ui.rows.types.games.over

import android.os.Parcelable
import it.quanolio.shopping.api.model.game.GameOverData
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.common.toRowItemCard
import kotlinx.parcelize.Parcelize

/**
 * What the game-over screen shows. It travels to that screen as an intent extra, hence Parcelable.
 * gameId and gameName identify the game played, for the play-again event.
 */
@Parcelize
data class GameOverState(
    val title: String,
    val message: String,
    val score: String?,
    val confetti: Boolean,
    val playAgain: Boolean,
    val rewardCard: RowRewardCardConfig?,
    val gameId: Int?,
    val gameName: String?,
) : Parcelable

/**
 * The result the game page reported, for the game it belongs to. A reward won becomes a card
 * without the cost subtitle: the prize was won, not bought.
 */
fun GameOverData.toGameOverState(gameId: Int, gameTitle: String): GameOverState = GameOverState(
    title = title,
    message = message,
    score = score,
    confetti = confetti,
    playAgain = playAgain,
    rewardCard = reward?.toRowItemCard(prependCostAsSubtitle = false),
    gameId = gameId,
    gameName = gameTitle,
)
