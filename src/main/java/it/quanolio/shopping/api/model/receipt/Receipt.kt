package it.quanolio.shopping.api.model.receipt

import androidx.compose.ui.graphics.Color
import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.util.widgets.formatDateAndTime
import java.util.Date

/**
 * A receipt the guest uploaded, with the review's outcome: text describes the status (e.g. the
 * points earned or why it was rejected).
 */
data class Receipt(
    val createdAt: Date,
    val shop: String?,
    val text: String,
    val status: Status,
) {
    enum class Status {
        @SerializedName("pending")
        PENDING,

        @SerializedName("accepted")
        ACCEPTED,

        @SerializedName("rejected")
        REJECTED,
    }

    /** Green when accepted, red when rejected, amber while under review. */
    val statusColor: Color
        get() = when (status) {
            Status.ACCEPTED -> Color(0xFF2E7D32)
            Status.REJECTED -> Color(0xFFC62828)
            Status.PENDING -> Color(0xFFEF6C00)
        }

    fun getDateFormatted(): String = createdAt.formatDateAndTime()
}
