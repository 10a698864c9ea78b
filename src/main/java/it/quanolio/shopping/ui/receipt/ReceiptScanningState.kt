/*
 * Models the receipt screen as one of three sealed states: capturing, previewing a bitmap, or
 * cropping along corner points.
 */
package it.quanolio.shopping.ui.receipt

import android.graphics.Bitmap
import com.websitebeaver.documentscanner.models.Quad
import it.quanolio.shopping.util.status.ProcessStatusModel

/**
 * Set of all possible states in the receipt scanning screen.
 */
sealed class ReceiptScanningState {
    object CaptureImage : ReceiptScanningState()
    /**
     * The status defaults to null, so a preview can be built from the photo alone.
     */
    data class PreviewImage(val photo: Bitmap, val processStatusModule: ProcessStatusModel? = null) : ReceiptScanningState()
    data class CropImage(val bitmap: Bitmap, val cropPoints: Quad, val absolutePath: String) : ReceiptScanningState()
}
