/*
 * Holds a guest profile mapped from snake_case JSON keys. The tier and history lists are nullable,
 * so a missing key leaves them null rather than empty.
 */
package it.quanolio.shopping.api.model.guest

import com.google.gson.annotations.SerializedName

data class Guest(
    val id: Int,
    val email: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("should_consent") val shouldConsent: Boolean,
    @SerializedName("allow_third_party_data") val allowThirdPartyData: Boolean,
    val balance: Int,
    val tier: Tier?,
    val actions: List<Action>?,
    val redemptions: List<Redemption>?,
    val vouchers: List<Voucher>?,
    @SerializedName("profile_image_url") val profileImageUrl: String?,
    @SerializedName("shadow_profile") val shadowProfile: Boolean
)
