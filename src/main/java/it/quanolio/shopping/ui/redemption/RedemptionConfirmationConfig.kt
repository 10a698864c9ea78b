/*
 * Holds the parcelable data a redemption confirmation screen needs. fromRedemption builds it from
 * an active redemption, flattening the reward thumbnail and the optional code image into URLs and
 * width-to-height ratios.
 */
package it.quanolio.shopping.ui.redemption

import android.os.Parcelable

import it.quanolio.shopping.api.model.guest.RedemptionActive
import it.quanolio.shopping.api.model.media.getMobileOrFallback

import kotlinx.parcelize.Parcelize

@Parcelize
data class RedemptionConfirmationConfig(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val imageRatio: Float,
    val redemptionMessage: String,
    val timer: Int? = null,
    val code: String? = null,
    val codeImageUrl: String? = null,
    val codeImageRatio: Float? = null,
    val isUserOrExternal: Boolean = false,
    val switchPaySuccessMessage: String? = null,
) : Parcelable {
    companion object {
        /**
         * Ratios are float width divided by height, so a 300 by 150 image gives 2.0. A zero height
         * yields Infinity or NaN rather than an exception.
         */
        fun fromRedemption(redemption: RedemptionActive) = RedemptionConfirmationConfig(
            id = redemption.id,
            title = redemption.title,
            imageUrl = redemption.reward.thumbnail.urls.getMobileOrFallback(),
            imageRatio = redemption.reward.thumbnail.width.toFloat()
                .div(redemption.reward.thumbnail.height),
            redemptionMessage = redemption.reward.redemptionMessage,
            timer = redemption.deadline,
            code = redemption.codeText,
            codeImageUrl = redemption.codeImage?.let {
                // Both code image fields stay null without a code image, and the URL is also null
                // when the image has no urls.
                it.urls?.mobile
            },
            codeImageRatio = redemption.codeImage?.let {
                it.width.toFloat().div(it.height)
            },
            isUserOrExternal = redemption.reward.isUserRedeem || redemption.reward.isExternal,
            switchPaySuccessMessage = redemption.reward.switchPayMessage,
        )
    }
}
