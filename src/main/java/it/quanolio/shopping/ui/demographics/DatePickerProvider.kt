/*
 * Builds spinner-style date picker dialogs that write the chosen date into an EditText as
 * year-month-day text.
 */
package it.quanolio.shopping.ui.demographics

import android.app.Dialog
import android.widget.EditText
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import it.quanolio.shopping.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal object DatePickerProvider {

    /**
     * Months follow Calendar's zero-based numbering, so year 1990, month 4, day 7 formats as
     * 1990-05-07. The current time of day stays in the Calendar but is not printed.
     */
    private fun getFormattedDateFromPicker(
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
    ): String {
        val calendarForDate: Calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthOfYear)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }
        // Locale.US keeps the digits and separators fixed whatever the device language is.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return dateFormat.format(calendarForDate.time)
    }

    /**
     * Dates before 1 January 1920 cannot be picked. When no calendar is given, the dialog's
     * default date is left to the builder.
     */
    fun getEditTextDatePicker(editText: EditText, calendar: Calendar? = null): Dialog {
        val datePickerDialogBuilder: SpinnerDatePickerDialogBuilder =
            SpinnerDatePickerDialogBuilder()
                .context(editText.context).callback { _: DatePicker, year, month, day ->
                    editText.setText(getFormattedDateFromPicker(year, month, day))
                }.spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(false)
                .showDaySpinner(true)
                .minDate(1920, Calendar.JANUARY, 1)
        calendar?.let {
            datePickerDialogBuilder.defaultDate(
                it.get(Calendar.YEAR),
                it.get(Calendar.MONTH),
                it.get(Calendar.DAY_OF_MONTH)
            )
        }
        return datePickerDialogBuilder.build()
    }
}
