package it.quanolio.shopping.ui.demographics.fields.children

import it.quanolio.shopping.api.model.demographics.Child
import it.quanolio.shopping.ui.demographics.validation.ValidationRule

/**
 * Everything the children field draws. errors is null when nothing was validated since the last
 * change; changeAlert tells the view to rebuild the list (false for text edits, which the inputs
 * already show); value is the serialized answer to send.
 */
data class ChildrenFieldContentState(
    val children: List<Child>,
    val errors: List<ValidationRule.ChildrenValidationError>?,
    val hasChildren: Boolean,
    val changeAlert: Boolean,
    val showFab: Boolean,
    val value: String,
)
