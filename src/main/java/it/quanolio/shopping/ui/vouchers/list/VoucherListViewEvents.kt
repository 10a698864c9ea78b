package it.quanolio.shopping.ui.vouchers.list

/**
 * All possible events that can be triggered by activity context.
 * **/
sealed class VoucherListViewEvents {
    /**
     * Called on main voucher item clicked
     * @property voucherId identifier of the item voucher
     */
    data class VoucherItemClicked(val voucherId : String) : VoucherListViewEvents()
}
