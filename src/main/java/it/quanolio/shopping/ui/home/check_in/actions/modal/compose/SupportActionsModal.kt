/*
 * Draws a card made of two stacked panels with no gap between them. The upper panel is tinted, has
 * rounded top corners, and holds a bold title above the action list that ActionsSection builds
 * from the view model and analytics screen. The lower panel is white, has rounded bottom corners,
 * and holds a single info button. That button's text and click handling come from the caller.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.LeftIconTextButton
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsViewModel
import it.quanolio.shopping.util.events.AnalyticsEvent

@Composable
fun SupportActionsModal(
    viewModel: HorizontalActionsViewModel,
    screen: AnalyticsEvent.ScreenEnum,
    titleText: String,
    infoButtonText: String,
    infoButtonClickAction: () -> Unit,
) {
    // The outer column wraps its height and adds no spacing, so the two backgrounds meet flush and
    // read as one card with 18dp corners only on its outer edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The background comes before the padding in the modifier chain, so the tint also fills
        // the 32dp top and 18dp bottom padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.light20),
                    shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
                )
                .padding(top = 32.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The panel adds no horizontal padding, so the title supplies its own 16dp start
            // inset.
            Text(
                text = titleText,
                modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
                color = medium,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // The view model and screen are passed through unchanged, and this composable reads
            // nothing from them itself.
            ActionsSection(viewModel, screen)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(bottomStart = 18.dp, bottomEnd = 18.dp)
                )
                .padding(horizontal = 8.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon is fixed to R.drawable.info, while only the label and click action vary
            // with the caller.
            LeftIconTextButton(
                onClick = infoButtonClickAction,
                text = infoButtonText,
                icon = R.drawable.info
            )
        }
    }
}
