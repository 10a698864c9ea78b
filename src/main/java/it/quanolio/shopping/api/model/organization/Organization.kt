/*
 * Holds an organization's settings, links and contact details as parsed from JSON by Gson; each
 * @SerializedName ties a snake_case key to its property.
 */
package it.quanolio.shopping.api.model.organization

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo

/**
 * Nullable properties may be absent from the payload, but Gson sets fields reflectively, so a
 * missing key can still leave a non-null property such as consentDialogInfo null.
 */
data class Organization(
    val id: Int,
    val name: String,
    @SerializedName("require_phone_verification") val requirePhoneVerification: Boolean,
    @SerializedName("support_email") val supportEmail: String,
    @SerializedName("consent_url") val consentUrl: String,
    @SerializedName("tos_url") val tosUrl: String,
    @SerializedName("has_qr_codes") val hasQrCodes: Boolean,
    val address: String?,
    val url: String?,
    val latitude: Double?,
    val longitude: Double?,
    @SerializedName("map_url") val mapUrl: String?,
    @SerializedName("parking_url") val parkingUrl: String?,
    @SerializedName("redemption_timer") val redemptionTimer: Int?,
    @SerializedName("consent_dialog") val consentDialogInfo: ConsentDialogInfo,
    @SerializedName("has_receipts") val hasReceipts: Boolean,
)
