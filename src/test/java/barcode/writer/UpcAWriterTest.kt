/*
 * Checks that UpcAWriter produces the same BitMatrix as ZXing's UPCAWriter for the same 11-digit
 * input and sizes, and that it rejects a format other than UPC_A with IllegalArgumentException.
 */
package barcode.writer

import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.UPCAWriter
import org.junit.Assert.assertEquals
import org.junit.Test

class UpcAWriterTest {
    @Test
    fun writesTheSameBarsAsAReferenceUpcAEncoder() {
        val ours = UpcAWriter().encode("03600029145", BarcodeFormat.UPC_A, 0, 10)
        val reference = UPCAWriter().encode("03600029145", BarcodeFormat.UPC_A, 0, 10)
        assertEquals(reference, ours)
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAnyOtherFormat() {
        UpcAWriter().encode("0360002914", BarcodeFormat.EAN_13, 0, 10)
    }
}
