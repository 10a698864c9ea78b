/*
 * Marks corner points as either detected in the image or a fallback default, with both cases
 * carrying the same point list.
 */
package it.quanolio.shopping.ui.receipt.tools

import org.opencv.core.Point

sealed class DocumentCornerResult(open val cornerPoints: List<Point>) {
    data class DefaultCornersResult(override val cornerPoints: List<Point>) : DocumentCornerResult(cornerPoints)

    data class CornersFoundResult(override val cornerPoints: List<Point>) : DocumentCornerResult(cornerPoints)
}
