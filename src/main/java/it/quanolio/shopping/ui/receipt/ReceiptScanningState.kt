package it.quanolio.shopping.ui.receipt

import android.graphics.Bitmap
import crop.Corners
import it.quanolio.shopping.util.status.ProcessStatusModel

/**
 * Set of all possible states in the receipt scanning screen.
 */
sealed class ReceiptScanningState {
    object CaptureImage : ReceiptScanningState()
    /**
     * processStatusModule defaults to null, so a preview can exist without any process status.
     */
    data class PreviewImage(val photo: Bitmap, val processStatusModule: ProcessStatusModel? = null) : ReceiptScanningState()
    data class CropImage(val bitmap: Bitmap, val cropPoints: Corners, val absolutePath: String) : ReceiptScanningState()
}
