/*
 * Renders the profile block of the home header: an optional picture, an optional tier badge, a
 * name line and an optional points line. The whole row is one tap target that hands the profile's
 * own event to the caller, so the state decides which event fires. Text colors come from the
 * header config as color resource ids, while the badge uses theme colors. The preview passes only
 * name and points text with the light preset.
 */
package it.quanolio.shopping.ui.home.header

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.ui.composables.common.ErrorHandlingImageComposable
import it.quanolio.shopping.ui.composables.noRippleClickable
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.white

/**
 * Layout depends on pictureUrl and tierIcon: picture with overlapping badge, picture alone, a
 * larger 43dp badge alone, or neither, where the texts start at the row edge with no spacer.
 */
@Composable
fun ProfileInfo(
    profile: HomeHeaderState.ProfileState,
    homeHeaderConfig: HomeHeaderConfig,
    buttonClick: (HomeHeaderUiEvent) -> Unit
) {
    Row(
        modifier = Modifier.noRippleClickable {
            buttonClick(profile.uiEvent)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The local val lets the null check in let smart-cast it to a non-null Int for TierBadge.
        val tierIcon = profile.tierIcon

        if (profile.pictureUrl != null) {
            Box(
                modifier = Modifier.size(44.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Only this inner box is clipped to rounded corners; the outer box is not, so the
                // badge can show outside the 44dp square.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    ErrorHandlingImageComposable(
                        modifier = Modifier.fillMaxSize(),
                        url = profile.pictureUrl,
                        1f
                    )
                }
                tierIcon?.let {
                    // The 30dp badge centered in the 44dp box starts at (7, 7); the offset moves
                    // it to (-8, 22), so it spans -8..22 by 22..52 and sticks out past the box's
                    // left and bottom edges.
                    TierBadge(
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.Center)
                            .offset((-15).dp, 15.dp),
                        tierIcon = tierIcon
                    )
                }
            }
            Spacer(
                modifier = Modifier.width(8.dp)
            )
        } else {
            // The spacer sits inside let so no gap is left when there is neither picture nor
            // badge.
            tierIcon?.let {
                TierBadge(
                    modifier = Modifier.size(43.dp),
                    tierIcon = tierIcon
                )
                Spacer(
                    modifier = Modifier.width(8.dp)
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = profile.nameText,
                color = colorResource(homeHeaderConfig.plainTextColor),
                fontSize = 13.sp,
                fontWeight = FontWeight.W500
            )
            // When pointsText is null only the name line is shown.
            profile.pointsText?.let {
                Text(
                    text = profile.pointsText,
                    color = colorResource(homeHeaderConfig.actionTextColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700
                )
            }
        }
    }
}

@Preview
@Composable
fun ProfileInfoPreview() {
    ProfileInfo(
        homeHeaderConfig = HomeHeaderConfig.Presets.Light(
            HomeHeaderConfig.Background.Color(R.color.light20)
        ),
        profile = HomeHeaderState.ProfileState(
            nameText = "Hey Mark",
            pointsText = "30 points",
        ),
        buttonClick = {}
    )
}

@Composable
private fun TierBadge(
    modifier: Modifier,
    @DrawableRes tierIcon: Int
) {
    // Clipping before background makes the fill circular, and the 3dp border follows the same
    // circle shape.
    Box(
        modifier = modifier
            .border(3.dp, mallColors.state, CircleShape)
            .clip(CircleShape)
            .background(mallColors.action),
        contentAlignment = Alignment.Center
    ) {
        // The icon takes half the badge size, so 15dp in the 30dp badge and 21.5dp in the 43dp
        // one.
        Icon(
            painter = painterResource(id = tierIcon),
            contentDescription = "Tier",
            modifier = Modifier.fillMaxSize(0.5f),
            tint = white
        )
    }
}
