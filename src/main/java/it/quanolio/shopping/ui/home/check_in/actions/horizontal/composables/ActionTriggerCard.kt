/*
 * Draws one square, pressable card for an action-trigger item, with an optional info button and a
 * check-mark overlay once the item is completed. ActionTriggerCard works out the shared elevation,
 * the press scale and the content alpha, then picks a layout by API level. On Android 10 (Q) and
 * later, a circular info button overlaps the main button's bottom-left corner. On older versions,
 * the main button sits above a text "info" button. Both layouts share one interaction source and
 * fill the main button with ContentBox, which draws the title, outcome and progress texts.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.composables

import android.os.Build
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.composables.theme.white
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.ActionTriggerItemState

/**
 * Fraction of the card's width and height given to the circular info button, so a 100dp card gets
 * a circle about 30.85dp across.
 */
private const val CIRCLE_INFO_BUTTON_HEIGHT_RATIO = 0.3085F

@Composable
fun ActionTriggerCard(
    size: Dp,
    cardState: ActionTriggerItemState,
    buttonClickAction: () -> Unit,
    infoClickAction: () -> Unit,
) {
    // One elevation object serves every button on the card, so they all rise and sink by the same
    // amounts.
    val sharedElevation = ButtonDefaults.elevation(
        defaultElevation = 2.dp,
        pressedElevation = 1.dp,
        disabledElevation = 1.dp
    )
    // remember keeps the same source across recompositions, and it goes to both buttons, so
    // isPressed is true while either one is held down.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The scale is applied through graphicsLayer, so a 100dp card is drawn at 98dp while pressed
    // but still takes 100dp in layout.
    val scale = if (isPressed) 0.98F else 1f
    // Completed cards fade their texts and info control to ContentAlpha.disabled, while the check
    // mark keeps full opacity.
    val contentAlpha = if (cardState.isCompleted) ContentAlpha.disabled else 1f


    // API 29 and above get the overlapping circle layout, and older levels get the stacked layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        CardWithCircleButton(
            size = size,
            scale = scale,
            buttonClickAction = buttonClickAction,
            infoClickAction = infoClickAction,
            sharedElevation = sharedElevation,
            cardState = cardState,
            interactionSource = interactionSource,
            contentAlpha = contentAlpha
        )
    } else {
        CardWithSquareButton(
            size = size,
            scale = scale,
            buttonClickAction = buttonClickAction,
            infoClickAction = infoClickAction,
            sharedElevation = sharedElevation,
            cardState = cardState,
            interactionSource = interactionSource,
            contentAlpha = contentAlpha
        )
    }
}

@Composable
private fun CardWithCircleButton(
    size: Dp,
    scale: Float,
    buttonClickAction: () -> Unit,
    infoClickAction: () -> Unit,
    sharedElevation: ButtonElevation,
    cardState: ActionTriggerItemState,
    interactionSource: MutableInteractionSource,
    contentAlpha: Float
) {
    // The main button takes ActionTriggerConcaveShape only when the info circle is drawn over it.
    // Otherwise it uses corners of 5 percent, because an Int passed to RoundedCornerShape is a
    // percentage of the size.
    val buttonShape: Shape = if (cardState.showInfoButton) {
        ActionTriggerConcaveShape
    } else {
        RoundedCornerShape(5)
    }

    // BottomStart alignment puts children that do not fill the box, here the info circle, at the
    // card's bottom-left corner.
    Box(
        modifier = Modifier
            .size(size)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
        contentAlignment = Alignment.BottomStart
    ) {
        // The button is disabled once the item is completed, so clicks stop. Because
        // disabledBackgroundColor is also white, the card keeps the same background.
        Button(
            onClick = buttonClickAction,
            modifier = Modifier.fillMaxSize(),
            enabled = cardState.isCompleted.not(),
            interactionSource = interactionSource,
            elevation = sharedElevation,
            shape = buttonShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = white,
                contentColor = medium,
                disabledBackgroundColor = white
            ),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp)
        ) {
            // With the info circle shown, the title and outcome column is cut to 65 percent of the
            // content height, which keeps it above the corner where the circle sits.
            ContentBox(contentAlpha, cardState, if (cardState.showInfoButton) 0.65f else 1f)
        }

        if (cardState.showInfoButton) {
            // This button comes after the main button, so it draws on top. fillMaxSize with one
            // ratio sizes both axes equally, so CircleShape yields a true circle.
            Button(
                onClick = infoClickAction,
                modifier = Modifier.fillMaxSize(CIRCLE_INFO_BUTTON_HEIGHT_RATIO),
                enabled = cardState.isCompleted.not(),
                interactionSource = interactionSource,
                elevation = sharedElevation,
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = white,
                    contentColor = medium,
                    disabledBackgroundColor = white
                ),
                contentPadding = PaddingValues(8.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_action_item_question_mark),
                    contentDescription = "action trigger info button",
                    modifier = Modifier.fillMaxSize(),
                    tint = mallColors.action.copy(alpha = contentAlpha)
                )
            }
        }

        // The overlay is the last child and has zIndex 999, so it draws above both buttons. It
        // fills the card and centres a 42dp check icon.
        if (cardState.isCompleted) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(999f),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.checkin),
                    contentDescription = "action trigger done indicator",
                    modifier = Modifier.size(42.dp),
                    tint = mallColors.action
                )
            }
        }
    }
}

@Composable
private fun CardWithSquareButton(
    size: Dp,
    scale: Float,
    buttonClickAction: () -> Unit,
    infoClickAction: () -> Unit,
    sharedElevation: ButtonElevation,
    cardState: ActionTriggerItemState,
    interactionSource: MutableInteractionSource,
    contentAlpha: Float
) {
    // Here the corners are a fixed 5dp, not the percentage used in the circle layout.
    val buttonShape = RoundedCornerShape(5.dp)

    Box(
        modifier = Modifier
            .size(size)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the main button all the column height left after the spacer and the
            // info button, or the full height when those are absent.
            Button(
                onClick = buttonClickAction,
                modifier = Modifier.weight(1f),
                enabled = cardState.isCompleted.not(),
                interactionSource = interactionSource,
                elevation = sharedElevation,
                shape = buttonShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = white,
                    contentColor = medium,
                    disabledBackgroundColor = white
                ),
                contentPadding = PaddingValues(8.dp)
            ) {
                ContentBox(contentAlpha, cardState, 1f)
            }

            // Unlike the circle layout, the info button is removed entirely once the item is
            // completed, so the main button grows to the card's full height.
            if (cardState.showInfoButton && cardState.isCompleted.not()) {
                // The gap is 3 percent of the column's available height, which is bounded by the
                // card size, so a 100dp card gets a 3dp gap.
                Spacer(Modifier.fillMaxHeight(0.03F))
                Button(
                    onClick = infoClickAction,
                    enabled = cardState.isCompleted.not(),
                    interactionSource = interactionSource,
                    elevation = sharedElevation,
                    shape = buttonShape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = white,
                        contentColor = medium,
                        disabledBackgroundColor = white
                    )
                ) {
                    // The label takes its alpha from contentAlpha like the other texts. On this
                    // branch the item is never completed, so the alpha is always 1.
                    Text(
                        text = stringResource(R.string.info),
                        modifier = Modifier.fillMaxWidth(),
                        color = mallColors.action.copy(alpha = contentAlpha),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W700,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        if (cardState.isCompleted) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(999f),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.checkin),
                    contentDescription = "action trigger done indicator",
                    modifier = Modifier.size(42.dp),
                    tint = mallColors.action
                )
            }
        }
    }
}

/**
 * titleAndPointsColumnWeight is a fraction of the content height passed to fillMaxHeight, not a
 * layout weight.
 */
@Composable
private fun ContentBox(
    contentAlpha: Float,
    cardState: ActionTriggerItemState,
    titleAndPointsColumnWeight: Float
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The alpha modifier fades the title and outcome together. The progress text sits outside
        // this column and gets its fade from its own color instead.
        Column(
            modifier = Modifier
                .alpha(contentAlpha)
                .fillMaxHeight(titleAndPointsColumnWeight)
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // With the info button, the title stops at three lines with an ellipsis. Otherwise it
            // has no line limit and is bounded only by the column height.
            Text(
                text = cardState.titleText,
                color = black,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (cardState.showInfoButton) 3 else Int.MAX_VALUE
            )
            // The outcome always keeps to a single line, with an ellipsis when it is too long.
            Text(
                text = cardState.outcomeText,
                color = black,
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The progress text is aligned to the bottom-right of the full box rather than placed
        // inside the shortened column. It therefore stays at the bottom in both layouts, away from
        // the info circle's bottom-left corner.
        Text(
            text = cardState.progressText,
            modifier = Modifier.align(Alignment.BottomEnd),
            color = medium.copy(alpha = contentAlpha),
            fontSize = 14.sp,
            fontWeight = FontWeight.W700,
            letterSpacing = 0.5.sp
        )
    }
}
