package it.quanolio.shopping.api.model.guest

import androidx.annotation.DrawableRes
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.media.Media

/**
 * A voucher in the guest's wallet. icon names its kind ("gift", "parking", "discount").
 */
data class Voucher(
    val id: String,
    val name: String,
    val description: String,
    val type: String,
    val icon: String,
    val image: Media,
    val time: String?,
    val location: String?,
    val expires: String?,
    val warning: String?,
) {
    /** The drawable for [icon]; an unknown kind shows as a gift. */
    @get:DrawableRes
    val iconDrawable: Int
        get() = when (icon) {
            ICON_PARKING -> R.drawable.ic_voucher_parking
            ICON_DISCOUNT -> R.drawable.ic_voucher_discount
            else -> R.drawable.ic_voucher_gift
        }

    private companion object {
        const val ICON_PARKING = "parking"
        const val ICON_DISCOUNT = "discount"
    }
}
