package it.quanolio.shopping.ui.demographics.fields.base

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.parser.readSafeNameString
import it.quanolio.shopping.ui.demographics.validation.ValidationRule
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One demographics question: a title (in HEADER mode), the subclass's input and an error line.
 * Every edit goes out on [fieldChanged] as a ValueChange.Demographics with the field's key; the
 * field's validation rules are checked by [validate] and [validateRequired].
 */
abstract class ProfileField(
    context: Context,
    val dynamicField: DynamicField,
    private val fieldChanged: PublishSubject<UiEvent>,
    val displayMode: FieldDisplayMode,
) : LinearLayout(context) {

    val key: String get() = dynamicField.key

    /**
     * The answer as it will be sent; null or blank when nothing is entered.
     */
    abstract val value: String?

    private val titleView = TextView(context).apply {
        text = dynamicField.key.replace('_', ' ').replaceFirstChar { it.titlecase() }
        textSize = 16f
        visibility = if (displayMode == FieldDisplayMode.HEADER) View.VISIBLE else View.GONE
    }
    private val errorView = TextView(context).apply {
        setTextColor(Color.RED)
        visibility = View.GONE
    }

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleView)
    }

    /**
     * Subclasses add their input with this, so it sits between the title and the error line.
     */
    protected fun addInput(input: View) {
        removeView(errorView)
        addView(input)
        addView(errorView)
    }

    protected fun emitValue(newValue: String) {
        fieldChanged.onNext(ProfileUiEvent.ValueChange.Demographics(key, newValue))
    }

    val isRequired: Boolean get() = ValidationRule.Required in dynamicField.validationRules

    /**
     * False, with the error shown, when the field is required and empty.
     */
    open fun validateRequired(): Boolean {
        val valid = !isRequired || !value.isNullOrBlank()
        showError(if (valid) null else context.getString(R.string.demographics_error_required))
        return valid
    }

    /**
     * Checks every rule of the field; an empty optional field is valid.
     */
    open fun validate(): Boolean {
        val current = value
        val error = if (current.isNullOrBlank()) {
            if (isRequired) context.getString(R.string.demographics_error_required) else null
        } else {
            dynamicField.validationRules.firstNotNullOfOrNull { ruleError(it, current) }
        }
        showError(error)
        return error == null
    }

    private fun ruleError(rule: ValidationRule, current: String): String? = when (rule) {
        ValidationRule.Date ->
            context.getString(R.string.demographics_error_date).takeIf { parseDate(current) == null }
        ValidationRule.Integer ->
            context.getString(R.string.demographics_error_integer).takeIf { current.toIntOrNull() == null }
        is ValidationRule.BeforeOrEqual -> {
            val date = parseDate(current)
            context.getString(R.string.demographics_error_date).takeIf { date == null || date.after(rule.date) }
        }
        is ValidationRule.Between -> {
            val number = current.toIntOrNull()
            context.getString(R.string.demographics_error_between, rule.min, rule.max)
                .takeIf { number == null || number < rule.min || number > rule.max }
        }
        is ValidationRule.Strings -> {
            val (first, second) = readSafeNameString(current)
            val filled = listOf(first, second).count { it.isNotBlank() }
            context.getString(R.string.demographics_error_required).takeIf { filled < rule.count }
        }
        is ValidationRule.MaxLength ->
            context.getString(R.string.demographics_error_max_length, rule.length)
                .takeIf { current.length > rule.length }
        else -> null
    }

    protected fun showError(error: String?) {
        errorView.text = error
        errorView.visibility = if (error == null) View.GONE else View.VISIBLE
    }

    private fun parseDate(text: String) = try {
        SimpleDateFormat(DATE_FORMAT, Locale.US).apply { isLenient = false }.parse(text)
    } catch (e: ParseException) {
        null
    }

    companion object {
        const val DATE_FORMAT = "yyyy-MM-dd"
    }
}
