/*
 * Describes parking state as an active session with display strings or an inactive one with only a
 * license plate; both parts are optional.
 */
package it.quanolio.shopping.api.model.parking

import com.google.gson.annotations.SerializedName

data class ParkingInfo(
    val active: Active? = null,
    val inactive: Inactive? = null,
) {
    data class Active(
        @SerializedName("time_left") val timeLeft: String,
        @SerializedName("time_left_subtitle") val timeLeftSubtitle: String,
        val price: String,
        @SerializedName("price_subtitle") val priceSubtitle: String,
        @SerializedName("payment_info") val paymentInfo: String,
    )

    data class Inactive(
        @SerializedName("license_plate") val licensePlate: String,
    )

    /**
     * False only when both parts are null, as when the JSON object is empty.
     */
    val hasData: Boolean
        get() = active != null || inactive != null
}
