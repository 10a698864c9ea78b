/*
 * Plain value holders for recognized text: the full text, plus each block's text and optional
 * pixel rectangle.
 */
package it.quanolio.shopping.ui.receipt

// Data classes for scanned data
data class ReceiptData(val text: String, val blocks: List<TextBlock>) {
    data class TextBlock(val text: String, val boundingBox: BoundingBox?)

    data class BoundingBox(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    )
}
