/*
 * Draws the opening-hours part of the home header by choosing one of four looks from the state it
 * is given: a loading spinner, a tappable error row, a single button, or the hours text with a
 * more-info link. All colors and the button style come from the header config. Taps never change
 * anything here; each one only passes the matching UI event to buttonClick for the caller to
 * handle. If the state is present but has no error, no button and no content, nothing is drawn.
 */
package it.quanolio.shopping.ui.home.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.LoadingSpinner
import it.quanolio.shopping.ui.composables.noRippleClickable

@Composable
fun OpeningHours(openingHours: HomeHeaderState.OpeningHoursState?, homeHeaderConfig: HomeHeaderConfig, buttonClick: (HomeHeaderUiEvent) -> Unit) {
    // The checks run in a fixed order, so an error state wins over any button or content it also
    // carries, and a button wins over content.
    if (openingHours == null) {
        // Still loading: spinner with a placeholder text
        Row(
            modifier = Modifier.width(160.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LoadingSpinner(25.dp)
            Spacer(modifier = Modifier.width(8.dp))
            // The row is fixed at 160 dp, so after the 25 dp spinner and 8 dp gap the text gets
            // 127 dp and wraps to at most two lines.
            Text(
                text = stringResource(R.string.opening_hours_loading),
                color = colorResource(homeHeaderConfig.plainTextColor),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2
            )
        }
    } else if (openingHours.errorState) {
        // The whole row is the retry target, so a tap on the icon or on either line of text sends
        // retryUiEvent, with no ripple shown.
        Row(
            modifier = Modifier.noRippleClickable {
                buttonClick(openingHours.retryUiEvent)
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the icon takes the config's errorColor, while both text lines keep the plain
            // text color.
            Icon(
                painter = painterResource(R.drawable.missed_checkin),
                contentDescription = "error",
                tint = colorResource(homeHeaderConfig.errorColor)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.error_occurred),
                    color = colorResource(homeHeaderConfig.plainTextColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.try_again),
                    color = colorResource(homeHeaderConfig.plainTextColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    } else if (openingHours.button != null) {
        // Button text comes from the state, while its text color and background brush come from
        // the shared info-button config.
        QuanolioButton(
            QuanolioButtonState.Enabled(
                openingHours.button.text,
                colorResource(homeHeaderConfig.infoButtonsConfig.get().textColor),
                homeHeaderConfig.infoButtonsConfig.get().backgroundBrush,
                {
                    buttonClick(openingHours.button.uiEvent)
                },
            )
        )
    } else if (openingHours.content != null) {
        // Content is right-aligned, with the hours above a 2 dp gap and a more-info link that uses
        // the action color and a heavier weight.
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = openingHours.content,
                color = colorResource(homeHeaderConfig.plainTextColor),
                fontSize = 13.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = openingHours.moreInfo.text,
                modifier = Modifier.clickable {
                    buttonClick(openingHours.moreInfo.uiEvent)
                },
                color = colorResource(homeHeaderConfig.actionTextColor),
                fontSize = 14.sp,
                fontWeight = FontWeight.W700
            )
        }
    }
}

/**
 * Only content is set here, so the preview shows the hours branch on the Light preset with a plain
 * color background.
 */
@Preview
@Composable
fun OpeningHoursPreview() {
    OpeningHours(
        openingHours = HomeHeaderState.OpeningHoursState(content = "08:00 - 19:00"),
        homeHeaderConfig = HomeHeaderConfig.Presets.Light(HomeHeaderConfig.Background.Color(R.color.light20)),
        buttonClick = {}
    )
}
