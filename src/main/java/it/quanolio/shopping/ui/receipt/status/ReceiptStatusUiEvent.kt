/*
 * Events the receipt status screen sends to its view model, for dialog button clicks and
 * lifecycle-driven analytics.
 */
package it.quanolio.shopping.ui.receipt.status

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed interface ReceiptStatusUiEvent {
    /**
     * The view model branches on dialogButtonType alone and does not read dialogType.
     */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType
    ) : ReceiptStatusUiEvent

    object OnResume : ReceiptStatusUiEvent
    object OnPause : ReceiptStatusUiEvent
}
