package it.quanolio.shopping.factory.strategies

import com.google.gson.annotations.SerializedName

/**
 * Holds the custom text shown for profile deletion.
 */
data class ProfileDeleteText(
    @SerializedName("consumer_delete_text")
    val text: String
)
