/*
 * Draws a loyalty actions modal as two stacked panels. The upper panel shows either a tiers header
 * or a points header, chosen by ActionsModalState, then a "Loyalty actions" title and the action
 * list from the view model. The lower white panel holds a close button and, when one is
 * configured, a quick-access button. Each tap is reported through the single buttonClick callback,
 * which receives the ActionsModalEvents value stored in the state's button config, so the caller
 * decides what every button does.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.LeftIconTextButton
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsViewModel
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.modal.viper.ActionsModalState
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * The layout is driven only by its parameters and holds no state of its own. A null model hides
 * the action list, and fragmentManager is used only by the tiers and wallet sections.
 */
@Composable
fun ActionsModal(
    model: HorizontalActionsViewModel?,
    screen: AnalyticsEvent.ScreenEnum,
    state: ActionsModalState,
    buttonClick: (ActionsModalEvents) -> Unit,
    fragmentManager: FragmentManager,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The upper panel rounds only its top corners, and the footer below rounds only its bottom
        // corners, so the two panels join flush and read as one rounded card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(id = R.color.light20),
                    shape = RoundedCornerShape(
                        topStart = 18.dp,
                        topEnd = 18.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .padding(top = 32.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When showTiers is true, the tiers header is drawn and pointsText and showWallet are
            // not read. The gap before the title is then 24dp instead of 32dp.
            if (state.showTiers) {
                ActionsModalTiers(
                    infoButton = state.infoButton,
                    buttonClick = buttonClick,
                    fragmentManager = fragmentManager
                )
                Spacer(modifier = Modifier.height(24.dp))
            } else {
                ActionsModalPoints(
                    pointsText = state.pointsText,
                    infoButton = state.infoButton,
                    buttonClick = buttonClick
                )
                // The wallet section can appear only in the points branch, under the points
                // header.
                if (state.showWallet) {
                    ActionsModalWallet(fragmentManager = fragmentManager)
                }
                Spacer(modifier = Modifier.height(32.dp))
            }
            Text(
                text = "Loyalty actions",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = medium,
                fontSize = 15.sp,
                fontWeight = FontWeight.W700
            )
            Spacer(modifier = Modifier.height(9.dp))
            // With a null model the title still shows but nothing is listed under it, as in the
            // preview below.
            model?.let {
                ActionsSection(viewModel = model, parentScreen = screen)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 18.dp,
                        bottomEnd = 18.dp
                    )
                )
                .padding(horizontal = 8.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The Row has no width modifier, but the weighted Spacer makes it take the full width
            // the Box allows.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The close button has no null check, so every state must supply closeButton.
                LeftIconTextButton(
                    onClick = {
                       buttonClick(state.closeButton.clickEvent)
                    },
                    text = state.closeButton.text,
                    icon = R.drawable.close_cross
                )
                // The weighted Spacer takes all leftover width, pushing the quick-access button to
                // the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // If quickAccessButton is null, both the button and its trailing 8dp gap are left
                // out, and the close button sits alone at the start.
                state.quickAccessButton?.let {
                    QuanolioButton(
                        config = QuanolioButtonState.Enabled(
                            text = state.quickAccessButton.text,
                            onClick = {
                                buttonClick(state.quickAccessButton.clickEvent)
                            }
                        )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
        }
    }
}

/**
 * The preview passes a null model, so the action list is skipped. The empty anonymous
 * FragmentManager only satisfies the parameter.
 */
@Preview
@Composable
private fun NewActionsModalPreview() {
    ActionsModal(
        model = null,
        screen = AnalyticsEvent.ScreenEnum.ACTIONS_INFO,
        state = ActionsModalState(
            pointsText = "30 points",
            infoButton = ActionsModalState.ButtonConfig(
                "Info", ActionsModalEvents.PointsInfoClick
            ),
            closeButton = ActionsModalState.ButtonConfig(
                "Close", ActionsModalEvents.CloseButtonClick
            ),
            quickAccessButton = ActionsModalState.ButtonConfig(
                "QR scanner", ActionsModalEvents.QuickAccessButtonClick
            )
        ),
        buttonClick = {},
        fragmentManager = object : FragmentManager() {}
    )
}
