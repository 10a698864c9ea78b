/*
 * A Compose shape that outlines a square box with three small rounded corners (top-left,
 * top-right, bottom-right) and a circular notch cut into the bottom-left corner. Every coordinate
 * is a fraction of size.height and size.width is never read, so the outline always spans a square
 * whose side is the height. The path is traced clockwise from the left edge, and close() joins the
 * notch's end back to the start.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.composables

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

object ActionTriggerConcaveShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path =
            Path().apply {
                // Corner radius; for a 100px height this is 5px.
                val paddingBottom = size.height * .05f

                // The path is still empty, so this arc begins it at (0, p) and rounds the top-left
                // corner up to (p, 0).
                arcTo(
                    /* rect = */ Rect(
                        /* offset = */ Offset(paddingBottom, paddingBottom),
                        /* radius = */ paddingBottom
                    ),
                    /* startAngleDegrees = */ 180f,
                    /* sweepAngleDegrees = */ 90f,
                    /* forceMoveTo = */ false
                )
                // The implicit line runs along the top edge, and the arc ends at (h, p).
                arcTo(
                    /* rect = */ Rect(
                        /* offset = */ Offset(
                            x = size.height - paddingBottom,
                            y = paddingBottom,
                        ),
                        /* radius = */ paddingBottom
                    ),
                    /* startAngleDegrees = */ 270f,
                    /* sweepAngleDegrees = */ 90f,
                    /* forceMoveTo = */ false
                )

                // Rounds the bottom-right corner from (h, h - p) down to (h - p, h).
                arcTo(
                    /* rect = */ Rect(
                        /* offset = */ Offset(
                            x = size.height - paddingBottom,
                            y = size.height - paddingBottom,
                        ),
                        /* radius = */ paddingBottom
                    ),
                    /* startAngleDegrees = */ 0f,
                    /* sweepAngleDegrees = */ 90f,
                    /* forceMoveTo = */ false
                )

                // Center of the notch circle.
                val initialX = size.height * 0.15f
                val initialY = size.height * 0.85f

                // Both this point and (controlX2, controlY2) lie 0.2 × height from the center, so
                // one circle passes through both.
                val controlX1 = size.height * 0.28229f
                val controlY1 = size.height.toFloat()

                val controlX2 = 0f
                val controlY2 = size.height * .71771f

                val deltaX = controlX1 - initialX
                val deltaY = controlY1 - initialY

                // For h = 100: deltaX ≈ 13.23 and deltaY = 15, so r ≈ 20.
                val r = sqrt(deltaX * deltaX + deltaY * deltaY)

                // About +48.6°, pointing down-right to the notch's start on the bottom edge.
                val startAngle = atan2(deltaY, deltaX)

                // About −138.6°, pointing up-left to (0, 0.71771h) on the left edge.
                val endAngle = atan2(controlY2 - initialY, controlX2 - initialX)

                // A negative sweep of about 187° turns counterclockwise over the top of the
                // circle, so the arc bulges into the box and makes a concave notch. A line to its
                // start is added first along the bottom edge.
                arcToRad(
                    /* rect = */ Rect(
                        /* offset = */ Offset(x = initialX, y = initialY),
                        /* radius = */ r
                    ),
                    /* startAngleRadians = */ startAngle,
                    /* sweepAngleRadians = */ -(abs(endAngle) + abs(startAngle)),
                    /* forceMoveTo = */ false
                )

                // Closes the left edge from (0, 0.71771h) back up to (0, p).
                close()
            }
        return Outline.Generic(path)
    }
}
