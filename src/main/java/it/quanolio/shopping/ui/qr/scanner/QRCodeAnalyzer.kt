package it.quanolio.shopping.ui.qr.scanner

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Reads QR codes from the camera frames (their luminance plane). While stopped, frames are dropped
 * unread; [onCodeRead] gets the text of every code read while started.
 */
class QRCodeAnalyzer : ImageAnalysis.Analyzer {

    private val reader = QRCodeReader()

    @Volatile
    private var scanning = true

    /** Called on the analysis thread. */
    @Volatile
    var onCodeRead: ((String) -> Unit)? = null

    fun start() {
        scanning = true
    }

    fun stop() {
        scanning = false
    }

    override fun analyze(image: ImageProxy) {
        try {
            if (scanning) {
                decode(image)?.let { code -> onCodeRead?.invoke(code) }
            }
        } finally {
            image.close()
        }
    }

    private fun decode(image: ImageProxy): String? {
        val plane = image.planes[0]
        val buffer = plane.buffer
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        val source = PlanarYUVLuminanceSource(
            data, plane.rowStride, image.height, 0, 0, image.width, image.height, false
        )
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // No readable code in this frame.
            null
        } finally {
            reader.reset()
        }
    }
}
