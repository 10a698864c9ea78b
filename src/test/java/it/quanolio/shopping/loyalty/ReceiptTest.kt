package it.quanolio.shopping.loyalty

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.receipt.Receipt
import it.quanolio.shopping.ui.receipt.ReceiptData
import it.quanolio.shopping.ui.receipt.ReceiptScannerActivity
import it.quanolio.shopping.ui.receipt.ReceiptScannerViewModel
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent
import it.quanolio.shopping.ui.receipt.ReceiptScanningState
import it.quanolio.shopping.ui.receipt.status.ReceiptStatusActivity
import it.quanolio.shopping.ui.receipt.status.ReceiptStatusViewModel
import it.quanolio.shopping.ui.receipt.tools.ITextRecognition
import it.quanolio.shopping.ui.receipt.tools.TextRecognition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.annotation.Config
import java.io.File

/** Receipt scanning (G1) and the scanned receipts list (G2). */
/** Instrumented so that its loading of the device's OpenCV library is Robolectric's no-op. */
@Config(instrumentedPackages = ["it.quanolio.shopping.ui.receipt"])
class ReceiptTest : AppTest() {


    @Test
    fun aPhotographedReceiptIsReadUploadedAndPaid() { // G1
        startSignedIn()
        val scanner = scan("MODA MILANO\nVia Roma 1, Milano\n2026-12-12 10:31\nTOTALE EUR 42,50\nGrazie e arrivederci")

        val status = waitFor { scanner.processStatusState.value?.panelData?.takeIf { it.title != app.getString(R.string.please_wait) } }

        assertEquals("Receipt accepted" to "You earned 42 points.", status.title to status.description)
        assertEquals("Moda Milano", server.state.receipts.single().shop)
        assertEquals(42.5, server.state.receipts.single().total)
        assertEquals(232, demo.balance)
    }

    @Test
    fun anUnreadableReceiptIsNotSentAndAnUnknownShopIsRefused() { // G1: the error paths
        startSignedIn()
        val blank = scan("")
        val unclear = waitFor { blank.processStatusState.value?.panelData?.description?.takeIf { it != "" } }
        val unknownShop = scan("SOME OTHER SHOP SOMEWHERE ELSE\nTOTAL 12,00\n2026-12-12 10:31 THANK YOU")
        val refused = waitFor { unknownShop.processStatusState.value?.panelData?.takeIf { it.title == "We could not read the receipt" } }

        assertEquals(app.getString(R.string.unclear_info_on_receipt), unclear)
        assertTrue(refused.fieldsChecklist.orEmpty().isNotEmpty())
        assertTrue(server.state.receipts.isEmpty())
    }

    @Test
    fun scannedReceiptsAreListedWithTheirState() { // G2
        startSignedIn()
        upload("Moda Milano TOTAL 20,00 2026-12-01")
        upload("TechPoint TOTAL 350,00 2026-12-02")

        val screen = launchReceipts()

        val receipts = waitFor { statusOf(screen).receipts.takeIf { it.size == 2 } }
        assertEquals(setOf("TechPoint" to Receipt.Status.PENDING, "Moda Milano" to Receipt.Status.ACCEPTED),
            receipts.map { it.shop to it.status }.toSet())
    }

    @Test
    fun noScannedReceiptsShowTheEmptyState() { // G2: the empty state
        startSignedIn()

        val screen = launchReceipts()

        assertTrue(waitFor { statusOf(screen).takeIf { it.showEmptyState } }.receipts.isEmpty())
    }

    private fun upload(text: String) =
        server.state.uploadReceipt(demo, JsonParser.parseString("""{"text": "$text"}"""), "r.jpg", byteArrayOf(1), "")

    private fun launchReceipts() = launch(ReceiptStatusActivity::class.java, ReceiptStatusActivity.newIntent(app))

    private fun statusOf(screen: ReceiptStatusActivity) =
        (ReceiptStatusActivity::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(screen) as Lazy<*>).value.let { (it as ReceiptStatusViewModel).uiState.value }

    /**
     * A photo made here is handed to the scanner screen as the document scanner does; the text
     * recogniser (ML Kit, on the device) reads [recognised] from it. Submits the preview.
     */
    private fun scan(recognised: String): ReceiptScannerViewModel {
        loadKoinModules(module {
            factory<ITextRecognition> {
                object : ITextRecognition by TextRecognition() {
                    override fun handleOCR(bitmap: Bitmap) = ReceiptData(recognised, emptyList())
                }
            }
        })
        val photo = File.createTempFile("receipt", ".jpg", app.cacheDir)
        Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, photo.outputStream())
        val screen = launch(ReceiptScannerActivity::class.java, ReceiptScannerActivity.newIntent(app, photo.path))
        val model = (ReceiptScannerActivity::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(screen) as Lazy<*>).value as ReceiptScannerViewModel
        val preview = waitFor { model.uiState.value as? ReceiptScanningState.PreviewImage }
        model.onViewEvent(ReceiptScanningEvent.SubmitButtonClicked(preview.photo))
        return model
    }
}
