package it.quanolio.shopping.ui.composables.shape

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A rectangle whose corners are cut inwards by a quarter circle of the given radius, like the
 * notches of a ticket. A corner with radius 0 stays square. Start and end follow the layout
 * direction.
 */
class ConcaveCornerRectangleShape(
    private val topStart: Dp = 0.dp,
    private val topEnd: Dp = 0.dp,
    private val bottomEnd: Dp = 0.dp,
    private val bottomStart: Dp = 0.dp,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val ltr = layoutDirection == LayoutDirection.Ltr
        val (topLeft, topRight, bottomRight, bottomLeft) = with(density) {
            if (ltr) {
                listOf(topStart.toPx(), topEnd.toPx(), bottomEnd.toPx(), bottomStart.toPx())
            } else {
                listOf(topEnd.toPx(), topStart.toPx(), bottomStart.toPx(), bottomEnd.toPx())
            }
        }
        val w = size.width
        val h = size.height

        // Each arc is centred on the corner itself and swept through the inside of the rectangle,
        // which makes the corner concave.
        val path = Path().apply {
            moveTo(topLeft, 0f)
            lineTo(w - topRight, 0f)
            if (topRight > 0f) arcTo(circle(w, 0f, topRight), 180f, -90f, false)
            lineTo(w, h - bottomRight)
            if (bottomRight > 0f) arcTo(circle(w, h, bottomRight), 270f, -90f, false)
            lineTo(bottomLeft, h)
            if (bottomLeft > 0f) arcTo(circle(0f, h, bottomLeft), 0f, -90f, false)
            lineTo(0f, topLeft)
            if (topLeft > 0f) arcTo(circle(0f, 0f, topLeft), 90f, -90f, false)
            close()
        }
        return Outline.Generic(path)
    }

    private fun circle(centerX: Float, centerY: Float, radius: Float) =
        Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
}
