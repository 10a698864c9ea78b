package it.quanolio.shopping.api.model.receipt

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.guest.Guest

/**
 * Answer to a receipt upload: SUCCESS when its points were credited at once, PENDING when it waits
 * for review; title and message say which.
 */
data class ReceiptResponse(
    val status: Status?,
    val guest: Guest,
    val title: String,
    val message: String,
) {
    enum class Status {
        @SerializedName("success")
        SUCCESS,

        @SerializedName("pending")
        PENDING,
    }
}
