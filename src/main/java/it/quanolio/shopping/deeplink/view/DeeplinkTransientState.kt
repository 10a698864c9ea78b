/*
 * Snapshot of the deeplink screen: a loading flag plus the dialog to display.
 */
package it.quanolio.shopping.deeplink.view

import it.quanolio.shopping.domain.common.model.AlertDialogState

data class DeeplinkTransientState(
    val isLoading: Boolean,
    val dialogState: AlertDialogState,
)
