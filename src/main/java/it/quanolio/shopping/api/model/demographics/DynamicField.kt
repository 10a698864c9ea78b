package it.quanolio.shopping.api.model.demographics

import it.quanolio.shopping.ui.demographics.validation.ValidationRule

/**
 * A profile (demographics) field the backend asks the guest to fill in. The backend describes the
 * field's input with a type string ("choice:a,b", "date" …) and its checks with a validation string
 * ("required|max:40"); DynamicFieldSerializer parses them into [type] and [validationRules] and
 * keeps the strings, which it writes back unchanged.
 */
data class DynamicField(
    val key: String,
    val value: String?,
    val type: InputFieldType,
    val validationRules: List<ValidationRule>,
    val typeDefinition: String,
    val validationDefinition: String,
)

/**
 * True when the field must be filled in. Called as field.isRequired() or isRequired(field).
 */
val isRequired: DynamicField.() -> Boolean = { ValidationRule.Required in validationRules }
