/*
 * Models the closed set of demographic input field kinds, where each kind lists the ValidationRule
 * classes it accepts. The lists hold Class objects, so a check against them matches a rule by its
 * type alone and ignores any values the rule carries. Choice also carries its options and reuses
 * its companion's list. Unknown accepts no rules. Each object's getter builds a fresh list on
 * every read.
 */
package it.quanolio.shopping.api.model.demographics

import it.quanolio.shopping.ui.demographics.validation.ValidationRule

sealed class InputFieldType {
    abstract val supportedValidationRules: List<Class<*>>

    object Integer : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(
                ValidationRule.Integer::class.java,
                ValidationRule.Between::class.java,
                ValidationRule.Required::class.java
            )
    }

    object Date : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(
                ValidationRule.Date::class.java,
                ValidationRule.BeforeOrEqual::class.java,
                ValidationRule.Required::class.java
            )
    }

    /**
     * The type is written as kotlin.String because, inside this sealed class, a plain String would
     * resolve to the nested String object.
     */
    data class Choice(val choiceList: List<kotlin.String>) : InputFieldType() {
        /**
         * The companion's getter runs once per Choice instance, so each instance keeps one list
         * instead of rebuilding it on every read.
         */
        override val supportedValidationRules: List<Class<*>> = Companion.supportedValidationRules

        companion object {
            val supportedValidationRules: List<Class<*>>
                get() = listOf(
                    ValidationRule.Integer::class.java,
                    ValidationRule.Between::class.java,
                    ValidationRule.Required::class.java
                )
        }
    }

    object Name : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(
                ValidationRule.Strings::class.java,
                ValidationRule.Required::class.java
            )
    }

    object String : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(
                ValidationRule.Required::class.java,
                ValidationRule.MaxLength::class.java
            )
    }

    object Children : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(
                ValidationRule.ChildrenValidationRule::class.java
            )
    }

    /**
     * Its empty list means no validation rule counts as supported for an unrecognised field.
     */
    object Unknown : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = emptyList()
    }
}
