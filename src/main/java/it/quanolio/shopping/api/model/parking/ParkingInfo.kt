package it.quanolio.shopping.api.model.parking

import d4.c

data class ParkingInfo(
    val active: Active? = null,
    val inactive: Inactive? = null,
) {
    data class Active(
        @c("time_left") val timeLeft: String,
        @c("time_left_subtitle") val timeLeftSubtitle: String,
        val price: String,
        @c("price_subtitle") val priceSubtitle: String,
        @c("payment_info") val paymentInfo: String,
    )

    data class Inactive(
        @c("license_plate") val licensePlate: String,
    )

    /**
     * False only when both active and inactive are null, which is the default when neither is
     * passed.
     */
    val hasData: Boolean
        get() = active != null || inactive != null
}
