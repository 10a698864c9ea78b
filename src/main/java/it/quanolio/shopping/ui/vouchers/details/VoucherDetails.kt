/*
 * Holds the voucher fields that the details screen shows. The secondary constructor flattens a
 * Voucher and keeps only its mobile image URL.
 */
package it.quanolio.shopping.ui.vouchers.details

import it.quanolio.shopping.api.model.guest.Voucher

data class VoucherDetails(
    val id: String,
    val name: String,
    val description: String,
    val type: String,
    val icon: String,
    val imageUrl: String?,
    val time: String?,
    val location: String?,
    val expires: String?,
    val warning: String?
) {
    /**
     * Throws if voucher.image or image.urls is null, because the chain uses plain dot access.
     */
    constructor(voucher: Voucher) : this(
        voucher.id,
        voucher.name,
        voucher.description,
        voucher.type,
        voucher.icon,
        voucher.image.urls.mobile,
        voucher.time,
        voucher.location,
        voucher.expires,
        voucher.warning
    )
}
