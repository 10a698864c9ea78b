package it.quanolio.shopping.api.model.guest

import d4.c
import java.util.Date

/**
 * subjectText backs description and is non-null, while subjectId and subjectName may be null.
 */
data class Action(
    val id: Int,
    @c("action_type")
    val actionType: Int,
    override val value: Int,
    @c("subject_id")
    val subjectId: Int?,
    @c("subject_name")
    val subjectName: String?,
    @c("subject_text")
    val subjectText: String,
    @c("created_at")
    override val createdAt: Date
) : PointsTransaction {
    override val description: String
        get() = subjectText
}
