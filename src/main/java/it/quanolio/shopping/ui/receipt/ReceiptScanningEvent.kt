/*
 * Lists every input the receipt scanning screen reacts to: image results, button presses, loading
 * toggles and lifecycle signals. Because the class is sealed, a `when` over these events can cover
 * every case without an else branch.
 */
package it.quanolio.shopping.ui.receipt

import android.graphics.Bitmap
import com.websitebeaver.documentscanner.models.Quad
import java.io.File

/**
 * Set of all possible events in the receipt scanning screen.
 */
sealed class ReceiptScanningEvent {
    // Image events
    data class ImageCaptured(val file: File) : ReceiptScanningEvent()
    /**
     * Carries the cropped bitmap together with its corner Quad and the file path as a plain
     * String, unlike ImageCaptured, which holds a File.
     */
    data class ImageCropped(val bitmap: Bitmap, val corners: Quad, val absolutePath: String) : ReceiptScanningEvent()
    data class ImageFromGoogleScanner(val imagePath: String) : ReceiptScanningEvent()

    // Click events
    object RetakeImageClicked : ReceiptScanningEvent()
    object CancelButtonClicked : ReceiptScanningEvent()
    object CloseButtonClicked : ReceiptScanningEvent()
    object ShowLoading : ReceiptScanningEvent()
    object HideLoading : ReceiptScanningEvent()
    data class SubmitButtonClicked(val image: Bitmap) : ReceiptScanningEvent()

    // Life cycle events
    object OnResume : ReceiptScanningEvent()
    object OnPause : ReceiptScanningEvent()
}
