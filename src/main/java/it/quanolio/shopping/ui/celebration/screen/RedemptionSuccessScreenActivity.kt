/*
 * Shows a success screen after a redemption, with the title taken from a message passed in through
 * the launching intent. It fills BaseSuccessScreenActivity's hooks with a tinted confetti
 * animation, an empty upper button and an empty description. Start it through newIntent so that
 * the message extra is set.
 */
package it.quanolio.shopping.ui.celebration.screen

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.celebration.BaseSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.LottieTintMode
import it.quanolio.shopping.ui.composables.common.TintedLottieAnimation
import it.quanolio.shopping.ui.composables.theme.mallColors

class RedemptionSuccessScreenActivity : BaseSuccessScreenActivity() {

    companion object {

        /**
         * Private key, so callers outside this class set the message only through newIntent, and
         * title() reads it back.
         */
        private const val SUCCESS_MESSAGE_KEY = "success_message_key"

        fun newIntent(context: Context, message: String): Intent {
            val intent = Intent(context, RedemptionSuccessScreenActivity::class.java)
            intent.putExtra(SUCCESS_MESSAGE_KEY, message)
            return intent
        }

    }

    @Composable
    override fun AnimatedView() {
        // Square, full-width animation in which only the layer named "state color" is recoloured
        // with the theme's state colour.
        TintedLottieAnimation(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            animRawRes = R.raw.confetti_redemption,
            tintMode = LottieTintMode.Layers(
                listOf(
                    LottieTintMode.LayersColorTint(
                        tintColor = mallColors.state,
                        layerNames = listOf("state color")
                    )
                )
            )
        )
    }

    /**
     * Empty body, so no upper button content is emitted.
     */
    @Composable
    override fun UpperButton() {
    }

    override fun title(): String {
        // A missing extra falls back to an empty title instead of null.
        return "${intent.getStringExtra(SUCCESS_MESSAGE_KEY) ?: ""}"
    }

    /**
     * This screen has no description text.
     */
    override fun description(): String {
        return ""
    }

}
