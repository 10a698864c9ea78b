/*
 * Kind of action a trigger asks for, read by Gson from upper-case JSON names equal to the
 * constants.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import com.google.gson.annotations.SerializedName

enum class TriggerType() {
    @SerializedName("SCAN_QR") SCAN_QR,
    @SerializedName("CHECK_IN") CHECK_IN,
    @SerializedName("COMPLETE_PROFILE") COMPLETE_PROFILE,
    @SerializedName("FOLLOW_X_SHOPS") FOLLOW_X_SHOPS,
    @SerializedName("SCAN_RECEIPT") SCAN_RECEIPT;
}
