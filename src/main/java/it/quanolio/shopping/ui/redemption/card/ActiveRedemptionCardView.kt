/*
 * Hosts the active-redemption card, a Compose UI, inside a classic View hierarchy and wraps it in
 * the app theme.
 */
package it.quanolio.shopping.ui.redemption.card

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActiveRedemptionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    @Composable
    override fun Content() {
        QuanolioTheme {
            // The cast throws unless the view is inflated with an AppCompatActivity context, and
            // the view model then comes from Koin scoped to that activity.
            val activity = context as AppCompatActivity
            val viewModel = activity.getViewModel<ActiveRedemptionCardViewModel>()
            ActiveRedemptionCard(context, viewModel)
        }
    }
}
