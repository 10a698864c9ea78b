/*
 * Maps lower-case icon keys from JSON, through Gson's SerializedName, to drawable resources for
 * action rows.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import androidx.annotation.DrawableRes

import com.google.gson.annotations.SerializedName

import it.quanolio.shopping.R

/**
 * Each constant carries the drawable drawn for it, and PROFILE reuses the user icon.
 */
enum class ActionIcon(@DrawableRes val iconRes: Int) {
    @SerializedName("scan_qr")
    SCAN_QR(R.drawable.scan_qr),
    @SerializedName("mall")
    MALL(R.drawable.mall),
    @SerializedName("flag")
    FLAG(R.drawable.flag),
    @SerializedName("profile")
    PROFILE(R.drawable.user_icon),
    @SerializedName("follow_shops")
    FOLLOW_SHOPS(R.drawable.follow_shops)
}
