/*
 * Shows a success screen after a voucher is used. The title is a fixed string resource, and the
 * description formats the voucher name from the launching intent into a claimed message. Like the
 * redemption screen, it recolours a single animation layer with the theme's state colour.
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

class VoucherSuccessScreenActivity : BaseSuccessScreenActivity() {

    companion object {
        /**
         * Public key, so code outside this class can read or write the voucher name extra
         * directly.
         */
        const val VOUCHER_NAME = "voucher_name"

        fun newIntent(context: Context, name: String): Intent {
            val intent = Intent(context, VoucherSuccessScreenActivity::class.java)
            intent.putExtra(VOUCHER_NAME, name)
            return intent
        }
    }

    @Composable
    override fun AnimatedView() {
        // Same tinting setup as the other success screens, using the voucher_redeemed animation
        // and recolouring only the "state color" layer.
        TintedLottieAnimation(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            animRawRes = R.raw.voucher_redeemed,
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
        // The title does not depend on the intent.
        return getString(R.string.voucher_used)
    }

    override fun description(): String {
        // The name given to newIntent fills the format argument of voucher_claimed_message.
        return String.format(getString(R.string.voucher_claimed_message), intent.getStringExtra(VOUCHER_NAME))
    }

}
