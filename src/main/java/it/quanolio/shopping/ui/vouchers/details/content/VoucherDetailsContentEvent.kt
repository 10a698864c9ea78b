/*
 * Events the voucher page sends to its view model through onViewEvent, each handled by one branch
 * of its when.
 */
package it.quanolio.shopping.ui.vouchers.details.content

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.vouchers.details.VoucherDetails

sealed class VoucherDetailsContentEvent : UiEvent {
    /**
     * The pager handed the page its voucher.
     */
    data class DataLoaded(val voucher: VoucherDetails) : VoucherDetailsContentEvent()

    /**
     * The "use voucher" button was clicked.
     */
    object UseButtonClicked : VoucherDetailsContentEvent()

    /**
     * A button of the confirmation dialog or the error dialog was clicked; the view model closes
     * the dialog and uses the voucher only when the button is Positive.
     */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val buttonType: DialogButtonType
    ) : VoucherDetailsContentEvent()
}
