package it.quanolio.shopping.api.model.guest

import d4.c

/**
 * The lists are nullable; hasReceivedSignUpPoints treats null actions as having no actions.
 */
data class Guest(
    val id: Int,
    val email: String?,
    @c("first_name") val firstName: String?,
    @c("should_consent") val shouldConsent: Boolean,
    @c("allow_third_party_data") val allowThirdPartyData: Boolean,
    val balance: Int,
    val tier: Tier?,
    val actions: List<Action>?,
    val redemptions: List<Redemption>?,
    val vouchers: List<Voucher>?,
    @c("profile_image_url") val profileImageUrl: String?,
    @c("shadow_profile") val shadowProfile: Boolean
)
