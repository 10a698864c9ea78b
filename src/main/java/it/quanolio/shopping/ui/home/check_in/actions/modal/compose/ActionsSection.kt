/*
 * Shows a section of action chips whose content comes from the view model's LiveData state,
 * crossfading between a loading spinner, an error message with a retry button, and a row of
 * actions. User taps travel back to the view model as view events: a retry, an item click tagged
 * with the parent screen for analytics, or an info click. The view model answers by publishing a
 * new state, which recomposes the section. The error layout is private to this file and only drawn
 * from the error branch.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.LoadingSpinner
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsCardState
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsCardViewEvent
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsViewModel
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.composables.ActionsRow
import it.quanolio.shopping.util.events.AnalyticsEvent

@Composable
fun ActionsSection(
    viewModel: HorizontalActionsViewModel,
    parentScreen: AnalyticsEvent.ScreenEnum,
) {
    // observeAsState is called without an initial value, so state is null until the LiveData first
    // emits; null falls into the empty else branch.
    val state = viewModel.getStateLiveData().observeAsState().value
    // The lambda's state shadows the outer one, so each branch renders the value Crossfade is
    // animating, not necessarily the latest emission; a transition starts whenever the state
    // changes by equality.
    Crossfade(targetState = state) { state ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 160.dp),
            contentAlignment = Alignment.Center,
        ) {
            when (state) {
                HorizontalActionsCardState.Loading -> {
                    LoadingSpinner()
                }
                is HorizontalActionsCardState.Error -> ErrorLayout(
                    tryAgainAction = {
                        viewModel.onViewEvent(HorizontalActionsCardViewEvent.TryAgainClicked)
                    }
                )
                is HorizontalActionsCardState.Success -> {
                    // The chip id is forwarded untouched; only item clicks carry parentScreen,
                    // info clicks send the id alone.
                    ActionsRow(
                        actionTriggerStates = state.actionTriggersItems,
                        buttonClickActionForIndex = { chipId ->
                            viewModel.onViewEvent(
                                HorizontalActionsCardViewEvent.ItemClicked(
                                    chipId,
                                    parentScreen
                                )
                            )
                        },
                        infoClickActionForIndex = { chipId ->
                            viewModel.onViewEvent(HorizontalActionsCardViewEvent.InfoClicked(chipId))
                        },
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Centered error message above a text button whose only effect is calling tryAgainAction.
 */
@Composable
private fun ErrorLayout(tryAgainAction: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.error_occurred),
            color = medium,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
        // The transparent background and medium content color apply to the button, but the label
        // sets its own color, so the action color is what shows.
        TextButton(
            onClick = tryAgainAction,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = medium
            ),
        ) {
            Text(
                text = stringResource(R.string.try_again),
                color = mallColors.action,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600
            )
        }
    }
}
