/*
 * Implements the complete-profile interactor: it saves one demographic field through the injected
 * update use case and turns a typed value into localized error messages. getFieldValidationErrors
 * handles blank input with the Required check alone. Otherwise it runs ruleError once per rule of
 * the field and keeps the non-null messages. Date-based rules share parseDate, which reads the
 * value strictly in ProfileField.DATE_FORMAT under Locale.US. Both dependencies are resolved from
 * Koin on first use, not at construction.
 */
package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.domain.demographics.IUpdateDemographicsItemUseCase
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.demographics.parser.readSafeNameString
import it.quanolio.shopping.ui.demographics.validation.ValidationRule
import it.quanolio.shopping.util.resource.IResourceProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Optional

class CompleteProfileInteractor : BaseRxInteractor(), CompleteProfileContract.Interactor, KoinComponent {

    private val updateDemographicsItemUseCase: IUpdateDemographicsItemUseCase by inject()
    private val resourceProvider: IResourceProvider by inject()

    override fun updateSingleDemographic(dynamicField: DynamicField): Single<Optional<ActionResult>> =
        updateDemographicsItemUseCase(dynamicField)

    /**
     * The same checks the profile form makes: an empty value only breaks Required, a filled one
     * is checked against each rule of the field.
     */
    override fun getFieldValidationErrors(newValue: String, dynamicField: DynamicField): List<String> {
        val rules = dynamicField.validationRules
        if (newValue.isBlank()) {
            return if (ValidationRule.Required in rules) {
                listOf(resourceProvider.getString(R.string.demographics_error_required))
            } else {
                emptyList()
            }
        }
        // Messages keep the order of the rules. Two rules can give the same text: for "abc", Date
        // and BeforeOrEqual each add the date error.
        return rules.mapNotNull { ruleError(it, newValue) }
    }

    /**
     * Rules not matched below give no error for a filled value. This includes Required, which only
     * matters when the value is blank.
     */
    private fun ruleError(rule: ValidationRule, value: String): String? = when (rule) {
        ValidationRule.Date ->
            resourceProvider.getString(R.string.demographics_error_date).takeIf { parseDate(value) == null }
        ValidationRule.Integer ->
            resourceProvider.getString(R.string.demographics_error_integer).takeIf { value.toIntOrNull() == null }
        is ValidationRule.BeforeOrEqual -> {
            // An unparseable value gets the date error, not a range error. A value equal to
            // rule.date passes, because only after() fails it.
            val date = parseDate(value)
            resourceProvider.getString(R.string.demographics_error_date)
                .takeIf { date == null || date.after(rule.date) }
        }
        is ValidationRule.Between -> {
            // Both bounds are inclusive. With min 18 and max 99, "18" and "99" pass, while "17",
            // "100" and "abc" get the message formatted with both bounds.
            val number = value.toIntOrNull()
            resourceProvider.getString(R.string.demographics_error_between, rule.min, rule.max)
                .takeIf { number == null || number < rule.min || number > rule.max }
        }
        is ValidationRule.Strings -> {
            // Counts the non-blank parts of the two that readSafeNameString returns. With
            // rule.count 2 and one part filled, the Required message is returned.
            val (first, second) = readSafeNameString(value)
            val filled = listOf(first, second).count { it.isNotBlank() }
            resourceProvider.getString(R.string.demographics_error_required).takeIf { filled < rule.count }
        }
        is ValidationRule.MaxLength ->
            resourceProvider.getString(R.string.demographics_error_max_length, rule.length)
                .takeIf { value.length > rule.length }
        else -> null
    }

    private fun parseDate(text: String): Date? = try {
        // With isLenient off, out-of-range parts such as month 13 fail instead of rolling over.
        // parse(String) may stop before the end of the text, so characters after a valid date are
        // not checked. A new formatter is built on each call, since SimpleDateFormat keeps mutable
        // state.
        SimpleDateFormat(ProfileField.DATE_FORMAT, Locale.US).apply { isLenient = false }.parse(text)
    } catch (e: ParseException) {
        null
    }
}
