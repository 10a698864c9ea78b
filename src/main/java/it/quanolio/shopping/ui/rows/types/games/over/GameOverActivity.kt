/*
 * Shows an end-of-game screen on top of BaseSuccessScreenActivity, filling its title, description,
 * animation and upper button from a GameOverState parcelable carried in the launching intent.
 * Callers must build that intent with newIntent, since every screen part reads the state back
 * under the same extra key. AnimatedView picks a Lottie animation and overlays either the reward
 * card or the score. UpperButton offers opening the reward, playing again, or nothing. Closing
 * returns to MainActivity.
 */
package it.quanolio.shopping.ui.rows.types.games.over

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.core.content.IntentCompat
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.celebration.BaseSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.ItemCardView
import it.quanolio.shopping.ui.composables.theme.fugazOneFont
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.util.events.model.Events

class GameOverActivity : BaseSuccessScreenActivity() {
    companion object {
        private const val GAME_OVER_STATE = "game_over_state"

        fun newIntent(context: Context, gameOverState: GameOverState) =
            Intent(context, GameOverActivity::class.java).apply {
                putExtra(GAME_OVER_STATE, gameOverState)
            }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the task,
     * so closing goes back to it instead of stacking another copy on this screen.
     */
    override val closeAction: () -> Unit = {
        val intent = Intent(this@GameOverActivity, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    @Preview
    @Composable
    private fun GameOverPreview() {
        ScreenContent("title", "description")
    }

    @Composable
    private fun OpenRewardButton() {
        // Emits nothing when there is no reward card, although UpperButton only calls it when one
        // exists.
        gameOverState.rewardCard?.let { rewardCard ->
            QuanolioButton(
                modifier = Modifier.fillMaxWidth(),
                config = QuanolioButtonState.Enabled(
                    text = stringResource(R.string.view_prize)
                ) {
                    startActivity(
                        RewardDetailsActivity.createIntent(
                            this@GameOverActivity,
                            rewardCard.id,
                            intArrayOf(rewardCard.id),
                            rewardCard.serializedContent
                        )
                    )
                    // Finishing here removes the game over screen, so Back from the reward details
                    // does not return to it.
                    finish()
                }
            )
        }
    }

    @Composable
    private fun PlayAgainButton() {
        QuanolioButton(
            modifier = Modifier.fillMaxWidth(),
            config = QuanolioButtonState.Enabled(
                stringResource(R.string.play_again)
            ) {
                // The click event is logged only when both gameId and gameName are non-null, while
                // finish runs in every case and shows whatever activity lies below.
                gameOverState.gameId?.let { gameId ->
                    gameOverState.gameName?.let { gameName ->
                        Events.logClickedPlayAgain(gameId = gameId, gameName = gameName)
                    }
                }
                finish()
            }
        )
    }

    /**
     * Reads the extra again on each access; the !! throws if the activity was started without the
     * extra, which is why newIntent is needed.
     */
    private val gameOverState get() = IntentCompat.getParcelableExtra(intent, GAME_OVER_STATE, GameOverState::class.java)!!

    @Composable
    override fun AnimatedView() {
        // Local copy so this composition reads and parses the intent only once.
        val gameOverState = gameOverState
        // Confetti is only checked when there is a score or a card: score null and card null gives
        // the negative animation even with confetti true; score "120" with confetti true gives the
        // confetti one; with confetti false, the neutral one.
        val animationId = if (gameOverState.score == null && gameOverState.rewardCard == null) {
            R.raw.spin_the_wheel_negative
        } else if (gameOverState.confetti) {
            R.raw.catcher_points_confetti
        } else {
            R.raw.catcher_points_neutral
        }
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(animationId)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {
            LottieAnimation(
                composition,
                modifier = Modifier.fillMaxSize()
            )
            // The reward card wins over the score, so the score text shows only when rewardCard is
            // null, and nothing is overlaid when both are null.
            gameOverState.rewardCard?.let {
                ItemCardView(Modifier.fillMaxWidth(0.5f), 2, it)
            } ?: gameOverState.score?.let {
                Text(
                    text = it,
                    color = mallColors.action,
                    fontSize = 48.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = fugazOneFont
                )
            }
        }
    }

    @Composable
    override fun UpperButton() {
        with(gameOverState) {
            // With both a reward card and playAgain set, only the reward button appears, and with
            // neither, no upper button is drawn.
            when {
                rewardCard != null -> OpenRewardButton()
                playAgain -> PlayAgainButton()
            }
        }
    }

    /**
     * Title and description come straight from the passed state, with no fallback text.
     */
    override fun description(): String {
        return gameOverState.message
    }

    override fun title(): String {
        return gameOverState.title
    }
}
