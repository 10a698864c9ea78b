/*
 * Shows the user's points as a row: a fixed label sits above the points text on the left, and a
 * flexible gap pushes an info button to the right edge. Both tap targets report through the single
 * buttonClick callback with an ActionsModalEvents value. The points text always sends
 * PointHistoryClick. The button sends whatever clickEvent its ButtonConfig carries. A preview
 * renders the row at a fixed width.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.LeftIconTextButton
import it.quanolio.shopping.ui.composables.noRippleClickable
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.modal.viper.ActionsModalState

/**
 * pointsText is shown exactly as given, so the caller supplies the full wording (the preview
 * passes "30 PLUS+ points").
 */
@Composable
fun ActionsModalPoints(
    pointsText: String,
    infoButton: ActionsModalState.ButtonConfig,
    buttonClick: (ActionsModalEvents) -> Unit
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Column {
            Text(
                text = stringResource(R.string.you_have_plain),
                color = black,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500
            )

            Text(
                text = pointsText,
                modifier = Modifier.noRippleClickable {
                    // The points amount is its own tap target and always emits PointHistoryClick,
                    // whatever infoButton holds.
                    buttonClick(ActionsModalEvents.PointHistoryClick)
                },
                color = mallColors.action,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700
            )
        }

        // Weight 1f takes all leftover row width, keeping the column at the left and the button at
        // the right.
        Spacer(modifier = Modifier.weight(1f))

        // The event comes from infoButton, so the caller decides what this button sends; the
        // preview uses PointsInfoClick.
        LeftIconTextButton(
            onClick = { buttonClick(infoButton.clickEvent) },
            text = infoButton.text,
            icon = R.drawable.info
        )
    }
}

@Preview
@Composable
private fun NewActionsModalPoints() {
    // The fixed 380 dp width gives the weighted spacer a finite width to fill.
    Column(modifier = Modifier.width(380.dp)) {
        ActionsModalPoints(
            pointsText = "30 PLUS+ points",
            infoButton = ActionsModalState.ButtonConfig(
                text = "Info about PLUS+ points",
                clickEvent = ActionsModalEvents.PointsInfoClick
            ),
        ) {}
    }
}
