/*
 * Gson maps the JSON key sent_to onto sentTo; code and status map by name.
 */
package it.quanolio.shopping.api.model.auth

import com.google.gson.annotations.SerializedName

data class VerifyRequestResponse(
    val code: Int,
    val status: String,
    @SerializedName("sent_to") val sentTo: String
)
