/*
 * A swipe-to-confirm control: a rounded grey track with a circular handle that the user drags from
 * the left edge to the right edge. The handle offset lives in the swipeable state. The far anchor
 * comes from the track width measured during layout. A flag derived from the settled anchor
 * switches colours, label and icon, launches the action and turns on a gesture blocker.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ActionSlider(
    noSwipeConfig: SwipeStateConfig,
    fullSwipeConfig: SwipeStateConfig,
    heightDp: Dp = 60.dp,
    fullSwipeAction: () -> Unit,
) {
    val density = LocalDensity.current
    // The handle diameter in pixels equals heightDp, for example 60.dp at density 2 gives 120px.
    val dotSizePx = remember(density) { with(density) { heightDp.toPx() } }
    val swipeState = rememberSwipeableState(SwipeAnchors.NoSwipe)
    // This holds a placeholder until layout reports the real width, for example a 600px track
    // minus a 120px handle gives 480px of travel.
    var maxSwipeDistancePx by remember { mutableStateOf(dotSizePx) }
    // The map is rebuilt on every recomposition, so the FullSwipe anchor moves once
    // maxSwipeDistancePx is updated from layout.
    val anchors = mapOf(
        0f to SwipeAnchors.NoSwipe,
        maxSwipeDistancePx to SwipeAnchors.FullSwipe,
    )
    // This is true only while the state has settled on the FullSwipe anchor, not while the handle
    // is being dragged toward it.
    val swipeComplete by derivedStateOf { swipeState.currentValue == SwipeAnchors.FullSwipe }

    // Keying on the flag runs the action once on the change to complete; a later change back to
    // false does not call it.
    LaunchedEffect(key1 = swipeComplete) {
        if (swipeComplete) fullSwipeAction()
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CircleShape)
            .background(Color.LightGray)
            .onGloballyPositioned { coordinates ->
                maxSwipeDistancePx = coordinates.size.width - dotSizePx
            }
            .swipeable(
                state = swipeState,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(1f) },
                orientation = Orientation.Horizontal,
                velocityThreshold = 10_000.dp
            )
            .blockGesturesIf(swipeComplete),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = noSwipeConfig.text,
            fontSize = noSwipeConfig.textSize,
            color = noSwipeConfig.textColor.copy(
                alpha = if (swipeState.offset.value > 0) {
                    (1 - swipeState.progress.fraction * 2).coerceAtLeast(0f)
                } else {
                    1f
                }
            )
        )
        // The coloured fill spans from the left edge to the handle: width = offset + diameter,
        // clamped to [diameter, travel + diameter], for example 200 + 120 = 320px.
        Box(
            modifier = Modifier
                .width(with(LocalDensity.current) {
                    (swipeState
                        .offset
                        .value + dotSizePx)
                        .coerceIn(
                            minimumValue = dotSizePx,
                            maximumValue = maxSwipeDistancePx + dotSizePx
                        )
                        .toDp()
                })
                .clip(CircleShape)
                .background(
                    if (swipeComplete) fullSwipeConfig.actionColor else noSwipeConfig.actionColor
                ),
            contentAlignment = Alignment.CenterEnd
        ) {
            // A square of heightDp at the right end of the fill forms the handle itself.
            Box(
                modifier = Modifier.size(heightDp),
                contentAlignment = Alignment.Center
            ) {
                AnimatedVisibility(
                    enter = fadeIn(),
                    exit = fadeOut(),
                    visible = !swipeComplete,
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = null
                    )
                }
            }
        }
        // The completion label fades in over the centre once the swipe has settled at the end.
        AnimatedVisibility(
            enter = fadeIn(),
            exit = fadeOut(),
            visible = swipeComplete,
            modifier = Modifier.align(Alignment.Center)
        ) {
            Text(
                text = fullSwipeConfig.text,
                fontSize = fullSwipeConfig.textSize,
                color = fullSwipeConfig.textColor
            )
        }
    }
}

// Consumes every pointer event in the initial pass, so nothing below reacts to gestures.
private fun Modifier.blockGesturesIf(enabled: Boolean = true): Modifier =
    if (enabled) {
        // The Unit key installs this loop once while enabled; when disabled the modifier is
        // dropped, which ends the loop.
        pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consumeAllChanges() }
                }
            }
        }
    } else {
        this
    }

@Preview
@Composable
private fun ActionSliderPreview() {
    ActionSlider(
        noSwipeConfig = SwipeStateConfig("Redeem"),
        fullSwipeConfig = SwipeStateConfig("Redeemed"),
        heightDp = 60.dp,
        fullSwipeAction = {}
    )
}
