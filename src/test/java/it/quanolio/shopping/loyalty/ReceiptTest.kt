/*
 * Feeds drawn receipt photos through the receipt scanner screen and reads the outcome from its
 * view model. It also seeds the server with receipts to check the status list. photo draws text
 * lines on a turned white slip and writes a JPEG. scan opens the scanner screen on that file,
 * waits for the preview and submits it. Both view models are read from each activity's lazy
 * delegate field, so the checks see the instance the screen itself uses.
 */
package it.quanolio.shopping.loyalty

import com.google.gson.JsonParser
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.receipt.Receipt
import it.quanolio.shopping.ui.receipt.ReceiptScannerActivity
import it.quanolio.shopping.ui.receipt.ReceiptScannerViewModel
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent
import it.quanolio.shopping.ui.receipt.ReceiptScanningState
import it.quanolio.shopping.ui.receipt.status.ReceiptStatusActivity
import it.quanolio.shopping.ui.receipt.status.ReceiptStatusViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Receipt scanning (G1) and the scanned receipts list (G2). */
class ReceiptTest : AppTest() {


    @Test
    fun aPhotographedReceiptIsReadUploadedAndPaid() { // G1
        startSignedIn()
        val scanner = scan(photo("MODA MILANO", "Via Roma 1, Milano", "2026-12-12 10:31", "TOTALE EUR 42,50", "Grazie e arrivederci"))

        // While processing, the panel shows one of these two titles, so the wait ends on the first
        // other title.
        val waiting = listOf(app.getString(R.string.please_wait), app.getString(R.string.taking_longer_check_in))
        val status = waitFor { scanner.processStatusState.value?.panelData?.takeIf { it.title !in waiting } }

        assertEquals("Receipt accepted" to "You earned 42 points.", status.title to status.description)
        // The slip prints the shop in capitals and the total with a decimal comma. Both reach the
        // server normalised, as "Moda Milano" and 42.5.
        assertEquals("Moda Milano", server.state.receipts.single().shop)
        assertEquals(42.5, server.state.receipts.single().total)
        // 232 is the balance after the 42 points earned.
        assertEquals(232, demo.balance)
    }

    @Test
    fun anUnreadableReceiptIsNotSentAndAnUnknownShopIsRefused() { // G1: the error paths
        startSignedIn()
        val blank = scan(photo())
        // The wait skips the empty description shown before a blank slip's unclear-info text
        // arrives.
        val unclear = waitFor { blank.processStatusState.value?.panelData?.description?.takeIf { it != "" } }
        val unknownShop = scan(photo("SOME OTHER SHOP", "SOMEWHERE ELSE", "TOTAL 12,00", "2026-12-12 10:31 THANK YOU"))
        // A slip from an unknown shop is refused with a checklist of fields, and neither slip adds
        // a receipt on the server.
        val refused = waitFor { unknownShop.processStatusState.value?.panelData?.takeIf { it.title == "We could not read the receipt" } }

        assertEquals(app.getString(R.string.unclear_info_on_receipt), unclear)
        assertTrue(refused.fieldsChecklist.orEmpty().isNotEmpty())
        assertTrue(server.state.receipts.isEmpty())
    }

    @Test
    fun scannedReceiptsAreListedWithTheirState() { // G2
        startSignedIn()
        // Receipts are stored on the server directly, as if uploaded earlier, so only the status
        // screen is driven.
        upload("Moda Milano TOTAL 20,00 2026-12-01")
        upload("TechPoint TOTAL 350,00 2026-12-02")

        val screen = launchReceipts()

        val receipts = waitFor { statusOf(screen).receipts.takeIf { it.size == 2 } }
        // Compared as a set, so the list's order does not matter.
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
     * A receipt photographed as a phone camera gives it: [lines] printed on a white slip, lying a
     * quarter turn off upright (its top at the left), as the document scanner hands it on.
     */
    private fun photo(vararg lines: String) = File.createTempFile("receipt", ".jpg", app.cacheDir).also { file ->
        val image = BufferedImage(360, 520, BufferedImage.TYPE_INT_RGB)
        with(image.createGraphics()) {
            color = Color.WHITE
            fillRect(0, 0, 360, 520)
            // Moving to the bottom-left corner and turning a quarter back maps a drawn point (x,
            // y) to (y, 520 − x). Line i therefore starts at (60 + 45i, 490) and runs upward,
            // which puts the first line at the left.
            translate(0.0, 520.0)
            rotate(-Math.PI / 2)
            color = Color.BLACK
            font = Font(Font.SANS_SERIF, Font.PLAIN, 26)
            // Lines are 45 apart, so five lines reach only x 240 of the image's 360.
            lines.forEachIndexed { i, line -> drawString(line, 30, 60 + 45 * i) }
        }
        ImageIO.write(image, "jpg", file)
    }

    /** Opens the receipt screen on [photo] as the app does after the scanner, and submits the preview. */
    private fun scan(photo: File): ReceiptScannerViewModel {
        val screen = launch(ReceiptScannerActivity::class.java, ReceiptScannerActivity.newIntent(app, photo.path))
        val model = (ReceiptScannerActivity::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(screen) as Lazy<*>).value as ReceiptScannerViewModel
        // The screen shows a preview first, and submitting its photo starts processing.
        val preview = waitFor { model.uiState.value as? ReceiptScanningState.PreviewImage }
        model.onViewEvent(ReceiptScanningEvent.SubmitButtonClicked(preview.photo))
        return model
    }
}
