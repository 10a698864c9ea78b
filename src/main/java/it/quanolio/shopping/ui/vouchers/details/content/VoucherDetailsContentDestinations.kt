package it.quanolio.shopping.ui.vouchers.details.content

import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed interface VoucherDetailsContentDestinations : ScreenDestination {
    /**
     * The voucher named [voucherName] was used: the celebration screen follows.
     */
    data class SuccessScreen(val voucherName: String) : VoucherDetailsContentDestinations
}
