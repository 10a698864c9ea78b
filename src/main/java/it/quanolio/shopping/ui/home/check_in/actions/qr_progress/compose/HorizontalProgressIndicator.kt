/*
 * Draws a pill-shaped progress bar whose filled part is painted with a tiled drawable and ends in
 * a "current/max" label, then animates once from progress.initial to progress.animateTo. The bar
 * fraction and the label alpha are state values that feed animateFloatAsState. A LaunchedEffect
 * keyed on progress sets both targets after a delay. The alpha animation's finish listener then
 * swaps the label text and fades it back in, while a custom layout turns the animated fraction
 * into a pixel width.
 */
package it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose

import android.graphics.BitmapShader
import android.graphics.Shader
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.light
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.util.widgets.withDelay
import kotlin.math.max

@Composable
fun HorizontalProgressIndicator(progress: Progress, animationDurationMs: Int = 750, animationDelayMs: Int = 450) {
    val context = LocalContext.current
    // Remembered without a key, so a new progress value does not reset the label; only the
    // LaunchedEffect and the finish listener change it afterwards.
    val progressText = remember { mutableStateOf("${progress.initial}/${progress.max}") }
    // Fraction of the full width, for example initial 3 and max 10 give 0.3.
    val progressWidth = remember { mutableStateOf(progress.initial.toFloat() / progress.max) }
    val animatedProgressWidth: Float by animateFloatAsState(
        targetValue = progressWidth.value,
        animationSpec = tween(durationMillis = animationDurationMs),
    )
    val textAlpha = remember { mutableStateOf(1f) }
    // Runs at half the bar duration, so fading out and fading back in together take about as long
    // as the bar's growth (750 ms gives 375 + 375).
    val animatedTextAlpha: Float by animateFloatAsState(
        targetValue = textAlpha.value,
        animationSpec = tween(durationMillis = animationDurationMs / 2),
        finishedListener = {
            // Once the text has faded out, swap in the target value and fade it back in
            if (it == 0f) {
                // The listener also fires when the fade-in ends at 1f, and the check keeps that
                // call from doing anything.
                progressText.value = "${progress.animateTo}/${progress.max}"
                textAlpha.value = 1f
            }
        },
    )

    LaunchedEffect(progress) {
        // When both values are equal nothing animates, and the bar and label stay at their initial
        // state.
        if (progress.animateTo != progress.initial) {
            withDelay(animationDelayMs.toLong()) {
                // The width target and the fade-out start together, so the bar grows while the old
                // label disappears.
                progressWidth.value = progress.animateTo.toFloat() / progress.max
                textAlpha.value = 0f
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(Dp.Hairline, light, shape = CircleShape)
            .background(Color.White, shape = CircleShape),
    ) {
        Box(
            modifier = Modifier
                .padding(2.dp)
                .background(
                    shape = CircleShape,
                    brush = ShaderBrush(
                        BitmapShader(
                            ContextCompat.getDrawable(context, R.drawable.progress_paint)!!.toBitmap(),
                            Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT,
                        ),
                    ),
                )
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Never narrower than the content, otherwise the animated fraction of the full width
                    val width = max(placeable.width, (constraints.maxWidth * animatedProgressWidth).toInt())
                    // With maxWidth 300 and fraction 0.3 the box is 90 wide, and a 60-wide label
                    // is placed at x = 30, pinned to the right end of the filled part.
                    layout(width, placeable.height) {
                        placeable.placeRelative(width - placeable.width, 0)
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the text colour uses the animated alpha, so the label's background pill stays
            // visible while its number changes.
            Text(
                modifier = Modifier
                    .background(mallColors.state, shape = CircleShape)
                    .shadow(elevation = 1.dp, shape = CircleShape)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .animateContentSize()
                    .align(Alignment.CenterEnd),
                text = progressText.value,
                color = Color.White.copy(alpha = animatedTextAlpha),
            )
        }
    }
}
