/*
 * Shows a confetti-cone celebration after a QR code action, carrying only a message through the
 * launch intent. The animation's layers named "action color" and "state color" are recolored with
 * the theme's action and state colors. The title is always the signed-up string resource, and no
 * upper button is drawn.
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

/**
 * A success screen activity for QR code actions, showing a tinted confetti animation.
 */
class QrSuccessScreenActivity : BaseSuccessScreenActivity() {
    companion object {
        private const val SUCCESS_MESSAGE_KEY = "success_message"
        /**
         * Only the message travels in the intent, and description() reads it back under the same
         * key.
         */
        fun newIntent(
            context: Context,
            successMessage: String
        ): Intent {

            return Intent(context, QrSuccessScreenActivity::class.java).apply {
                putExtra(SUCCESS_MESSAGE_KEY, successMessage)
            }
        }
    }

    @Composable
    override fun AnimatedView() {

        // Fills the width at a 1:1 ratio and tints by layer name, so the two listed names must
        // match layers in confetti_cone for those layers to take the theme colors.
        TintedLottieAnimation(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1F),
            animRawRes = R.raw.confetti_cone,
            tintMode = LottieTintMode.Layers(
                listOf(
                    LottieTintMode.LayersColorTint(
                        tintColor = mallColors.action,
                        layerNames = listOf("action color")
                    ),
                    LottieTintMode.LayersColorTint(
                        tintColor = mallColors.state, layerNames = listOf("state color")
                    )
                )
            )
        )
    }

    /**
     * Emits no composable, so no upper button appears on this screen.
     */
    @Composable
    override fun UpperButton() {
    }

    /**
     * Ignores the intent, since newIntent puts no title in it.
     */
    override fun title(): String = getString(R.string.signed_up_title)

    /**
     * Falls back to an empty string when the extras or the message are absent.
     */
    override fun description(): String =
        intent.extras?.getString(SUCCESS_MESSAGE_KEY, "") ?: ""

}
