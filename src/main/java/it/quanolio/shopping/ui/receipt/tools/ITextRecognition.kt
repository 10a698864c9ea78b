/*
 * Contract for extracting receipt data from a bitmap and saving a bitmap to a file.
 */
package it.quanolio.shopping.ui.receipt.tools

import android.graphics.Bitmap

import it.quanolio.shopping.ui.receipt.ReceiptData

import java.io.File

interface ITextRecognition {
    fun handleOCR(bitmap: Bitmap): ReceiptData?

    fun bitmapToFile(bitmap: Bitmap, quality: Int): File?
}
