/*
 * Turns StringField's text input into a date picker: the EditText can't be typed into, and a tap
 * opens DatePickerProvider's picker for it, starting on the date already entered when that date
 * parses.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.content.Context
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.DatePickerProvider
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date answer (yyyy-MM-dd), picked in a date picker rather than typed.
 */
class DateField(
    context: Context,
    field: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode,
) : StringField(context, field, fieldChanged, displayMode) {

    init {
        editText.isFocusable = false
        editText.setOnClickListener {
            DatePickerProvider.getEditTextDatePicker(editText, currentDate()).show()
        }
    }

    /**
     * The picker opens on the entered date, if one is there.
     */
    private fun currentDate(): Calendar? = value
        ?.takeIf { it.isNotBlank() }
        ?.let {
            // This parser is lenient, unlike the one validate uses, so "2020-13-01" still opens
            // the picker in January 2021 although validation rejects it; text that can't be parsed
            // gives no starting date.
            runCatching { SimpleDateFormat(ProfileField.DATE_FORMAT, Locale.US).parse(it) }.getOrNull()
        }
        ?.let { date -> Calendar.getInstance().apply { time = date } }
}
