/*
 * Destinations this screen navigates to: the external scanner, or closing the activity.
 */
package it.quanolio.shopping.ui.receipt

import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed class ReceiptScanningDestinations : ScreenDestination {
    object GoogleScanner : ReceiptScanningDestinations()
    object CloseActivity : ReceiptScanningDestinations()
}
