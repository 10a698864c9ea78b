/*
 * Parses a validation descriptor, made of rules separated by | and each written as
 * key:value1,value2, into ValidationRule objects. Keys with a fixed value count throw on any other
 * count, and the catch turns that into Unknown, as it does failed number or date parsing.
 */
package it.quanolio.shopping.ui.demographics.parser

import it.quanolio.shopping.ui.demographics.validation.ValidationRule
import java.text.SimpleDateFormat
import java.util.Locale

class ValidationRuleParser {
    operator fun invoke(validationJsonString: String): List<ValidationRule> {
        // Example: "required|between:1,10|max:50" gives Required, Between(1, 10) and
        // MaxLength(50). An empty string splits into one empty key, which maps to null and is
        // dropped, giving an empty list.
        return validationJsonString.split("|").mapNotNull { rule ->
            val ruleKey = rule.substringBefore(":")
            val ruleValues = rule.substringAfter(":").split(",")
            getValidationRule(ruleKey, ruleValues)
        }
    }

    private fun getValidationRule(ruleKey: String, ruleValues: List<String>): ValidationRule? {
        // Any parsing error yields an unknown rule
        return try {
            when (ruleKey) {
                "required" -> ValidationRule.Required
                "date" -> ValidationRule.Date
                "integer" -> ValidationRule.Integer
                "before_or_equal" -> {
                    // The single value is read as yyyy-MM-dd under Locale.US; a second value or
                    // text that does not parse gives Unknown.
                    if (ruleValues.size == 1) {
                        ValidationRule.BeforeOrEqual(
                            SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .parse(ruleValues.first())!!
                        )
                    } else {
                        throw IllegalArgumentException()
                    }
                }
                "between" -> {
                    if (ruleValues.size == 2) {
                        ValidationRule.Between(ruleValues.first().toInt(), ruleValues.last().toInt())
                    } else {
                        throw IllegalArgumentException()
                    }
                }
                "strings" -> {
                    if (ruleValues.size == 1) {
                        ValidationRule.Strings(ruleValues.first().toInt())
                    } else {
                        throw IllegalArgumentException()
                    }
                }
                "max" -> ValidationRule.MaxLength(ruleValues.first().toInt())
                "children" -> ValidationRule.ChildrenValidationRule
                "" -> null
                else -> ValidationRule.Unknown
            }
        } catch (_: Throwable) {
            ValidationRule.Unknown
        }
    }
}
