/*
 * Gson model of one check-in action, with its title, points, icon, type, completion flag and
 * optional progress, demographic field, information or prize.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import com.google.gson.annotations.SerializedName

import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.replacePointPlaceholders

/**
 * The JSON key "points" fills value, which may be null, and the trailing optional fields default
 * to null when built directly.
 */
data class ActionTrigger(
    @SerializedName("title")
    val title: String,
    @SerializedName("points")
    val value: Int?,
    @SerializedName("icon")
    val icon: ActionIcon,
    @SerializedName("trigger_type")
    val type: TriggerType,
    @SerializedName("completed")
    val completed: Boolean,
    @SerializedName("outcome_text")
    private val _outcomeText: String,
    @SerializedName("progress")
    val progress: Int? = null,
    @SerializedName("goal")
    val goal: Int? = null,
    @SerializedName("field")
    val demographicField: DynamicField? = null,
    @SerializedName("information")
    val information: String? = null,
    @SerializedName("prize")
    val reward: RowItem.Reward? = null
) {

    /**
     * Computed on each read by passing the stored text through replacePointPlaceholders, so
     * callers never see the raw template.
     */
    val outcomeText: String
        get() = _outcomeText.replacePointPlaceholders
}
