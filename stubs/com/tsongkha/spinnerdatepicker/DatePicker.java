// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker, not served): day, month
// and year spinners (NumberPickers) kept within a minimum date.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();

    public DatePicker(Context context, boolean showDaySpinner) {
        super(context);
        setOrientation(HORIZONTAL);
        minDate.clear();
        minDate.set(1900, Calendar.JANUARY, 1);
        maxDate.set(2100, Calendar.DECEMBER, 31);
        daySpinner = new NumberPicker(context);
        monthSpinner = new NumberPicker(context);
        yearSpinner = new NumberPicker(context);
        monthSpinner.setDisplayedValues(null);
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            int day = daySpinner.getValue();
            int month = monthSpinner.getValue();
            int year = yearSpinner.getValue();
            setDate(year, month, day);
        };
        for (NumberPicker p : new NumberPicker[]{daySpinner, monthSpinner, yearSpinner}) {
            p.setOnValueChangedListener(listener);
        }
        if (showDaySpinner) addView(daySpinner);
        addView(monthSpinner);
        addView(yearSpinner);
        updateSpinners();
    }

    /** Sets the shown date; month is zero-based as in Calendar. */
    public void init(int year, int monthOfYear, int dayOfMonth) {
        setDate(year, monthOfYear, dayOfMonth);
    }

    public void setMinDate(long minDateMillis) {
        minDate.setTimeInMillis(minDateMillis);
        if (current.before(minDate)) current.setTimeInMillis(minDateMillis);
        updateSpinners();
    }

    private void setDate(int year, int month, int day) {
        current.clear();
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, month);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (current.before(minDate)) current.setTimeInMillis(minDate.getTimeInMillis());
        if (current.after(maxDate)) current.setTimeInMillis(maxDate.getTimeInMillis());
        updateSpinners();
    }

    private void updateSpinners() {
        int year = getYear();
        int month = getMonth();
        yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
        yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
        yearSpinner.setValue(year);
        boolean minYear = year == minDate.get(Calendar.YEAR);
        boolean maxYear = year == maxDate.get(Calendar.YEAR);
        monthSpinner.setDisplayedValues(null);
        monthSpinner.setMinValue(minYear ? minDate.get(Calendar.MONTH) : 0);
        monthSpinner.setMaxValue(maxYear ? maxDate.get(Calendar.MONTH) : 11);
        String[] names = new DateFormatSymbols().getShortMonths();
        String[] shown = new String[monthSpinner.getMaxValue() - monthSpinner.getMinValue() + 1];
        for (int i = 0; i < shown.length; i++) shown[i] = names[monthSpinner.getMinValue() + i];
        monthSpinner.setDisplayedValues(shown);
        monthSpinner.setValue(month);
        boolean minMonth = minYear && month == minDate.get(Calendar.MONTH);
        boolean maxMonth = maxYear && month == maxDate.get(Calendar.MONTH);
        daySpinner.setMinValue(minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
        daySpinner.setMaxValue(maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH));
        daySpinner.setValue(getDayOfMonth());
    }

    public int getYear() { return current.get(Calendar.YEAR); }

    public int getMonth() { return current.get(Calendar.MONTH); }

    public int getDayOfMonth() { return current.get(Calendar.DAY_OF_MONTH); }
}
