/*
 * Screen state: the fetched receipts, and a flag set when that list is empty.
 */
package it.quanolio.shopping.ui.receipt.status

import it.quanolio.shopping.api.model.receipt.Receipt

data class ReceiptStatusState(
    val receipts: List<Receipt> = listOf(),
    val showEmptyState: Boolean = false
)
