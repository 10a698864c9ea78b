/*
 * Draws a full-width horizontal dashed line that is as thick as the given height, with dashes and
 * gaps of equal length.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun DashedLine(dashLength: Dp, height: Dp, color: Color) {
    // Converts the dash length to pixels with the current density, so 4.dp at density 2 gives 8px.
    val dashedWidth = with(LocalDensity.current) { dashLength.toPx() }
    // The same value fills the on and off intervals, so dashes and gaps are equally long; phase 0
    // starts with a dash at the left edge.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashedWidth, dashedWidth), 0f)
    Canvas(Modifier
        .fillMaxWidth()
        .height(height)) {
        // The stroke runs through the vertical center and is as wide as the canvas height, so it
        // fills the canvas.
        drawLine(color = color,
            start = Offset(0F, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = height.toPx(),
            pathEffect = pathEffect)
    }
}
