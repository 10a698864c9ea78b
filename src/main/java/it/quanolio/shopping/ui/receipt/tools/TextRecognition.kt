/*
 * Runs ML Kit Latin text recognition on a bitmap and turns the recognized text into receipt data.
 */
package it.quanolio.shopping.ui.receipt.tools

import android.graphics.Bitmap

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

import it.quanolio.shopping.ui.receipt.ReceiptData
import it.quanolio.shopping.ui.receipt.toReceiptData

import java.io.File

/**
 * Using Google TextRecognition for image to text data extraction
 */
class TextRecognition : ITextRecognition {

    override fun handleOCR(bitmap: Bitmap): ReceiptData? {
        // The bitmap is declared as rotated by 90 degrees.
        val image = InputImage.fromBitmap(bitmap, 90)
        val recognizer = com.google.mlkit.vision.text.TextRecognition.getClient(com.google.mlkit.vision.text.latin.TextRecognizerOptions.DEFAULT_OPTIONS)

        return try {
            with(recognizer.process(image)) {
                // This call blocks until recognition finishes, so it must run off the main thread.
                // Failures still propagate, after finally closes the client.
                Tasks.await(this)

                result?.toReceiptData()
            }
        } finally {
            recognizer.close()
        }
    }

    override fun bitmapToFile(bitmap: Bitmap, quality: Int): File =
        bitmap.toFile(quality)
}
