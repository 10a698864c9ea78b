/*
 * Holds the start-game reply: HTML content, the guest, and a URL read from base_url.
 */
package it.quanolio.shopping.api.model.game

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.guest.Guest

data class StartGameResponse(
    val html: String,
    val guest: Guest,
    @SerializedName("base_url") val baseUrl: String
)
