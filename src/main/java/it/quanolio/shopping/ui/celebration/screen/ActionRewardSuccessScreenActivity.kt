/*
 * Celebrates a completed action by showing confetti behind the card of the earned reward, with a
 * button that opens that reward's details. The caller builds the launch intent with newIntent.
 * title(), description(), AnimatedView and UpperButton later read those same extras back. The
 * reward card is fetched through getRewardCardConfig, which the card drawing and the button click
 * each call separately.
 */
package it.quanolio.shopping.ui.celebration.screen

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.os.BundleCompat
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.celebration.BaseSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.ItemCardView
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity

/**
 * A success screen activity showing a confetti animation together with the reward card.
 */
class ActionRewardSuccessScreenActivity : BaseSuccessScreenActivity() {
    companion object {
        private const val SUCCESS_TITLE_KEY = "success_title"
        private const val SUCCESS_MESSAGE_KEY = "success_message"
        private const val ITEM_CARD_KEY = "itemCard"
        /**
         * Stores the three values under the companion keys, which must match the keys read by
         * getRewardCardConfig, title() and description(). The card config is read back as a
         * Parcelable of class RowRewardCardConfig.
         */
        fun newIntent(
            context: Context,
            successTitle: String,
            successMessage: String,
            rewardCardConfig: RowRewardCardConfig
        ): Intent {

            return Intent(context, ActionRewardSuccessScreenActivity::class.java).apply {
                putExtra(SUCCESS_TITLE_KEY, successTitle)
                putExtra(SUCCESS_MESSAGE_KEY, successMessage)
                putExtra(ITEM_CARD_KEY,rewardCardConfig)
            }
        }
    }

    @Preview
    @Composable
    private fun ActionRewardSuccessScreenPreview() {
        ScreenContent(title = "title", description = "description")
    }

    /**
     * Yields null when the intent has no extras or holds nothing of that class under
     * ITEM_CARD_KEY, so every caller handles a missing card with ?.let.
     */
    private fun getRewardCardConfig() =
        intent.extras?.let {
            BundleCompat.getParcelable(
                it,
                ITEM_CARD_KEY,
                RowRewardCardConfig::class.java
            )
        }

    @Composable
    override fun AnimatedView() {
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.confetti_reward)
        )
        // A width-filling square: at a width of 360 dp the box is 360 by 360 dp. The animation
        // fills it, and children declared after it are drawn over it, centered.
        Box(modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1F), contentAlignment = Alignment.Center) {
            LottieAnimation(
                composition = composition,
                modifier = Modifier.fillMaxSize()
            )
            // In inspection mode the card comes from RowRewardCardConfig.getTestData() rather than
            // from the intent extras.
            val itemCardConfig = if (LocalInspectionMode.current) {
                RowRewardCardConfig.getTestData()
            } else {
                getRewardCardConfig()
            }
            // Without a config the card is skipped and only the confetti shows. With one, the card
            // spans half the box width, for example 180 dp of 360, and its texts stop at two
            // lines.
            itemCardConfig?.let {
                ItemCardView(
                    modifier = Modifier.fillMaxWidth(0.5f), textsMaxLines = 2, rowItemCardConfig = it
                )
            }
        }
    }

    @Composable
    override fun UpperButton() {
        QuanolioButton(
            config = QuanolioButtonState.Enabled(
                text = stringResource(R.string.view_prize)
            ) {
                // The reward's id also serves as the single entry of rewardGroupIds, so the
                // details screen receives a group of one.
                getRewardCardConfig()?.let {
                    startActivity(
                        RewardDetailsActivity.createIntent(
                            context = this@ActionRewardSuccessScreenActivity,
                            id = it.id,
                            rewardGroupIds = intArrayOf(it.id),
                            serializedContent = it.serializedContent
                        )
                    )
                }
                // Runs whether or not a config was found, so the button always closes this screen,
                // either after launching the details or on its own.
                finish()
            },
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * getString with a default returns an empty string when extras exist but lack the title. The
     * signed-up title is therefore shown only when the intent carries no extras at all.
     */
    override fun title(): String =
        intent.extras?.getString(SUCCESS_TITLE_KEY, "") ?: getString(R.string.signed_up_title)

    /**
     * Empty when either the extras or the message key is missing.
     */
    override fun description(): String =
        intent.extras?.getString(SUCCESS_MESSAGE_KEY, "") ?: ""
}
