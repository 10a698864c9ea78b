/*
 * Navigation target the receipt status screen emits to close itself.
 */
package it.quanolio.shopping.ui.receipt.status

import it.quanolio.shopping.ui.navigation.ScreenDestination

interface ReceiptStatusDestinations : ScreenDestination {
    object Close : ReceiptStatusDestinations
}
