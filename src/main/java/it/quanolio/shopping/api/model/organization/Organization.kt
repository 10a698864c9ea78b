package it.quanolio.shopping.api.model.organization

import d4.c
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo

/**
 * Address, url, coordinates, mapUrl, parkingUrl and redemptionTimer are nullable; every other
 * field, including consentDialogInfo, is declared non-null.
 */
data class Organization(
    val id: Int,
    val name: String,
    @c("require_phone_verification") val requirePhoneVerification: Boolean,
    @c("support_email") val supportEmail: String,
    @c("consent_url") val consentUrl: String,
    @c("tos_url") val tosUrl: String,
    @c("has_qr_codes") val hasQrCodes: Boolean,
    val address: String?,
    val url: String?,
    val latitude: Double?,
    val longitude: Double?,
    @c("map_url") val mapUrl: String?,
    @c("parking_url") val parkingUrl: String?,
    @c("redemption_timer") val redemptionTimer: Int?,
    @c("consent_dialog") val consentDialogInfo: ConsentDialogInfo,
    @c("has_receipts") val hasReceipts: Boolean,
)
