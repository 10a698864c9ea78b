/*
 * Draws a full-width card whose header row holds a tinted icon, a title with an optional subtitle,
 * and an arrow button, and whose body shows caller-supplied content only while isExpanded is true.
 * The card keeps no expanded state of its own: the caller owns isExpanded and is expected to flip
 * it in clickAction, which both the card surface and the arrow button invoke. Each change of
 * isExpanded drives two animations, the arrow's rotation and the card's height change. The body's
 * side padding reuses the header's slot widths so the content lines up under the title text.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.medium

/**
 * Width of the header's leading icon slot and of the arrow button. It is also the start padding of
 * the expanded body, so the body begins at the same x position as the title.
 */
private val iconBoxWidth = 72.dp
/**
 * End padding of the expanded body, which keeps the content clear of the arrow column on the
 * right.
 */
private val iconButtonBoxWidth = 64.dp

/**
 * Represents a card which can be expanded and contain other content.
 *
 * @param titleText title label of the card.
 * @param subtitleText (optional) the subtitle text below the title label.
 * @param iconRes the icon associated to [titleText] navigation label.
 *                (see [ExpandableCardDefaults.defaultIconTintColor] for the default color).
 * @param titleFontSize the font size of [titleText].
 * @param subtitleFontSize the font size of [subtitleText].
 * @param titleFontWeight the label weight of [titleText]. Null if not used.
 * @param subtitleFontWeight the label weight of [subtitleText].
 * @param iconTintColor color of the [iconRes].
 * @param clickAction callback invoked when the card is pressed.
 * @param isExpanded flag to check if the card has been expanded or not
 * @param content the expandable content associated with this card.
 */
@ExperimentalMaterialApi
@Composable
fun ExpandableCard(
    titleText: String,
    subtitleText: String = "",
    @DrawableRes iconRes: Int,
    titleFontSize: TextUnit = ExpandableCardDefaults.defaultTitleFontSize,
    titleFontWeight: FontWeight? = ExpandableCardDefaults.defaultTitleFontWeight,
    subtitleFontSize: TextUnit = ExpandableCardDefaults.defaultSubtitleFontSize,
    subtitleFontWeight: FontWeight? = ExpandableCardDefaults.defaultSubtitleFontWeight,
    @ColorRes iconTintColor: Int = ExpandableCardDefaults.defaultIconTintColor,
    clickAction: () -> Unit,
    isExpanded: Boolean,
    content: @Composable () -> Unit
) {
    // The target is 0 degrees when expanded and 180 when collapsed. animateFloatAsState eases
    // toward the new target whenever isExpanded changes, so collapsing turns the arrow from 0 to
    // 180 over the animation instead of snapping.
    val arrowRotation by animateFloatAsState(if (isExpanded) 0f else 180f)

    // animateContentSize tweens the card's height over 300 ms when the body appears or disappears.
    // clickable makes the whole surface call clickAction, not just the arrow.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .clickable(onClick = clickAction)
            .background(color = Color.White),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title.
            Row(
                modifier = Modifier.padding(
                    vertical = 16.dp
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A fixed 72dp slot centers the 25dp icon. This keeps the title at the same
                // horizontal offset whatever the icon's drawn size.
                Box(
                    modifier = Modifier
                        .width(iconBoxWidth)
                        .wrapContentHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        modifier = Modifier.size(25.dp),
                        tint = colorResource(iconTintColor)
                    )
                }

                // weight(1f) gives the text column all the width left between the two 72dp slots.
                // Long titles therefore wrap inside it rather than pushing the arrow off the right
                // edge.
                Column(
                    modifier = Modifier.weight(1.0f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = titleText,
                        color = black,
                        fontSize = titleFontSize,
                        fontWeight = titleFontWeight,
                    )

                    // A blank subtitle, whether empty (the default) or whitespace only, skips both
                    // the spacer and the text. The title then sits alone, centered vertically in
                    // the row.
                    if (!subtitleText.isBlank()) {
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                        )

                        Text(
                            text = subtitleText,
                            color = medium,
                            fontSize = subtitleFontSize,
                            fontWeight = subtitleFontWeight
                        )
                    }
                }

                // The button uses the same clickAction as the card, so a tap on either toggles the
                // card in the same way. rotate applies the animated angle to the whole button.
                IconButton(
                    onClick = clickAction,
                    modifier = Modifier
                        .width(iconBoxWidth)
                        .wrapContentHeight()
                        .rotate(arrowRotation)
                ) {
                    Icon(
                        painterResource(R.drawable.ic_arrow),
                        contentDescription = "Dropdown arrow",
                        modifier = Modifier.size(25.dp),
                        tint = mallColors.action
                    )
                }
            }

            // Expanded content.
            if (isExpanded) {
                // The body is padded 72dp at the start, 64dp at the end and 28dp at the bottom, so
                // the content sits between the icon and arrow columns with space above the
                // divider.
                Box(
                    modifier = Modifier.padding(
                        start = iconBoxWidth,
                        end = iconButtonBoxWidth,
                        bottom = 28.dp
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // content is composed only while expanded. When the card collapses it leaves
                    // composition, so any state it keeps with remember is discarded and starts
                    // fresh on the next expand.
                    content()
                }
            }

            // Bottom divider.
            Divider()
        }
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
fun ExpandableCardPreview() {
    // The preview is collapsed with empty content, so it shows only the header row and the
    // divider.
    ExpandableCard(
        titleText = "Test title text!",
        subtitleText = "Test subtitle",
        iconRes = R.drawable.ic_question_mark,
        clickAction = {},
        isExpanded = false,
        content = {

        }
    )
}
