/*
 * Turns a field type descriptor of the form name:value1,value2 into an InputFieldType, checked
 * against the field's validation rules. The name picks the type, and only choice uses the values,
 * as its options. A type whose supportedValidationRules lacks the class of any given rule becomes
 * Unknown, and DynamicLayout builds no view for Unknown.
 */
package it.quanolio.shopping.ui.demographics.parser

import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.demographics.validation.ValidationRule

class InputFieldTypeParser {
    operator fun invoke(typeJsonString: String, validationRules: List<ValidationRule>): InputFieldType {
        // For "choice:red,blue" this gives the name choice and the values [red, blue]; without a
        // colon, both the name and the single value are the whole string.
        val inputType = typeJsonString.substringBefore(":")
        val typeValues = typeJsonString.substringAfter(":").split(",")
        return getInputType(inputType, typeValues, validationRules)
    }

    private fun getInputType(inputType: String, typeValues: List<String>, validationRules: List<ValidationRule>): InputFieldType {
        // Compares runtime classes: one rule whose class is absent from the type's supported list
        // is enough to return Unknown, while an empty rule list always passes.
        fun hasUnsupportedRules(inputFieldType: InputFieldType): Boolean {
            val usedRuleClasses = validationRules.map { it::class.java }
            return !(inputFieldType.supportedValidationRules.containsAll(usedRuleClasses))
        }

        return when (inputType) {
            "choice" -> {
                if (typeValues.isEmpty()) {
                    InputFieldType.Unknown
                } else {
                    val inputFieldType = InputFieldType.Choice(typeValues)
                    if (hasUnsupportedRules(inputFieldType)) InputFieldType.Unknown else inputFieldType
                }
            }
            "string" -> {
                val inputFieldType = InputFieldType.String
                if (hasUnsupportedRules(inputFieldType)) InputFieldType.Unknown else inputFieldType
            }
            "date" -> {
                val inputFieldType = InputFieldType.Date
                if (hasUnsupportedRules(inputFieldType)) InputFieldType.Unknown else inputFieldType
            }
            "name" -> {
                val inputFieldType = InputFieldType.Name
                if (hasUnsupportedRules(inputFieldType)) InputFieldType.Unknown else inputFieldType
            }
            "children" -> {
                val inputFieldType = InputFieldType.Children
                if (hasUnsupportedRules(inputFieldType)) InputFieldType.Unknown else inputFieldType
            }
            "integer" -> {
                val inputFieldType = InputFieldType.Integer
                if (hasUnsupportedRules(inputFieldType)) InputFieldType.Unknown else inputFieldType
            }
            else -> InputFieldType.Unknown
        }
    }
}
