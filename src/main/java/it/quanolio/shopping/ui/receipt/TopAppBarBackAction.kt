/*
 * Back action for the top bar that finishes the receipt scanner activity.
 */
package it.quanolio.shopping.ui.receipt

internal class TopAppBarBackAction(private val activity: ReceiptScannerActivity) :
    () -> Unit {

    override operator fun invoke() {
        activity.finish()
    }
}
