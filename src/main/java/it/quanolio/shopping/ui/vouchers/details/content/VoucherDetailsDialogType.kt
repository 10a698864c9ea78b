package it.quanolio.shopping.ui.vouchers.details.content

import it.quanolio.shopping.domain.common.model.DialogType

enum class VoucherDetailsDialogType : DialogType {
    /** Asks before the voucher is used: Positive uses it, Negative cancels. */
    CONFIRM_USE,

    /** Using the voucher failed: Positive tries again, Negative closes. */
    USE_FAILED
}
