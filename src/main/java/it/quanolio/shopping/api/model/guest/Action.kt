/*
 * Holds one points action for a guest, mapped by Gson from snake_case JSON keys. It serves as a
 * PointsTransaction whose description is the subject_text value.
 */
package it.quanolio.shopping.api.model.guest

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Action(
    val id: Int,
    @SerializedName("action_type")
    val actionType: Int,
    override val value: Int,
    @SerializedName("subject_id")
    val subjectId: Int?,
    @SerializedName("subject_name")
    val subjectName: String?,
    @SerializedName("subject_text")
    val subjectText: String,
    @SerializedName("created_at")
    override val createdAt: Date
) : PointsTransaction {
    override val description: String
        get() = subjectText
}
