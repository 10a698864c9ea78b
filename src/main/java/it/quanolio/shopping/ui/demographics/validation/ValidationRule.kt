package it.quanolio.shopping.ui.demographics.validation

import it.quanolio.shopping.api.model.demographics.Child

/**
 * The validation rules a demographics field carries, as ValidationRuleParser reads them from the
 * server's rule string ("required|between:1,10").
 */
sealed class ValidationRule {
    object Required : ValidationRule()
    object Date : ValidationRule()
    object Integer : ValidationRule()
    data class BeforeOrEqual(val date: java.util.Date) : ValidationRule()
    data class Between(val min: Int, val max: Int) : ValidationRule()
    data class Strings(val count: Int) : ValidationRule()
    data class MaxLength(val length: Int) : ValidationRule()
    object Unknown : ValidationRule()

    object ChildrenValidationRule : ValidationRule() {
        /** Each child needs a name and a birth date; one error per child that lacks either. */
        fun validate(children: List<Child>): List<ChildrenValidationError> =
            children.mapIndexedNotNull { index, child ->
                ChildrenValidationError(index).takeIf { child.name.isNullOrBlank() || child.birthDate.isNullOrBlank() }
            }
    }

    data class ChildrenValidationError(val childIndex: Int)
}
