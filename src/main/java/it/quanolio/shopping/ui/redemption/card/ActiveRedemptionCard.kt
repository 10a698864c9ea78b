/*
 * Shows the active-redemption card and wires it to its view model. While the card is in
 * composition, the view model observes the host's lifecycle, and its navigation channel is
 * collected and turned into starts of the confirmation activity. The card draws nothing while the
 * state, or its text, is null. Its background marks whether the pick-up time is still running, and
 * a tap goes to the view model as CardClicked.
 */
package it.quanolio.shopping.ui.redemption.card

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.composables.theme.white
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationActivity

/**
 * The "reward to pick up (mm:ss)" card: shown while the guest has a redemption to pick up; a tap
 * opens its confirmation screen.
 */
@Composable
fun ActiveRedemptionCard(context: Context, viewModel: ActiveRedemptionCardViewModel) {
    // The view model refetches the active redemptions on every resume of the hosting screen.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both owner and view model: if either changes, the old observer is removed before
    // the new one is added, so the view model is never left registered on a lifecycle it no longer
    // belongs to.
    DisposableEffect(lifecycleOwner, viewModel) {
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose { lifecycleOwner.lifecycle.removeObserver(viewModel) }
    }

    // The collection is cancelled when the card leaves composition and restarted if the view model
    // instance changes.
    LaunchedEffect(viewModel) {
        viewModel.navigationChannel.collect { destination ->
            when (destination) {
                is ActiveRedemptionDestinations.RedemptionConfirmation -> context.startActivity(
                    RedemptionConfirmationActivity.newIntent(context, destination.redemption)
                )
            }
        }
    }

    // observeAsState starts at null, so the card stays empty until the LiveData has a value.
    val state = viewModel.activeRedemptionState.observeAsState().value
    // An early return from the composable emits no UI at all, so the card takes up no space
    // without a redemption.
    val text = state?.text ?: return

    // The first padding acts as the outer margin. clip comes before background and clickable, so
    // both the colour and the touch area follow the rounded corners. The last padding insets the
    // text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (state.isActive) mallColors.action else medium)
            .clickable { viewModel.onViewEvent(ActiveRedemptionEvent.CardClicked) }
            .padding(16.dp)
    ) {
        Text(
            text = text,
            color = white,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
