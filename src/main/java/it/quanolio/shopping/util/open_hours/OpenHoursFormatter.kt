package it.quanolio.shopping.util.open_hours

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.google.gson.Gson
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.factory.strategies.ui.shopopeninghours.Day
import it.quanolio.shopping.factory.strategies.ui.shopopeninghours.OpeningHours

class OpenHoursFormatter(
    private val gson: Gson,
    private val getString: IGetStringUseCase
) : IOpenHoursFormatter {

    override fun formatOpeningHours(json: String): String =
        parse(json).getGroupedDays().joinToString("\n") { (days, day) ->
            "${daysLabel(days)}: ${hoursText(day)}"
        }

    override fun formatOpeningHoursToday(json: String): String =
        "${getString(R.string.today)}: ${hoursText(parse(json).today())}"

    override fun formatOpeningHoursGrouped(json: String): Spannable {
        val builder = SpannableStringBuilder()
        parse(json).getGroupedDays().forEachIndexed { index, (days, day) ->
            if (index > 0) builder.append("\n")
            val start = builder.length
            builder.append(daysLabel(days))
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(": ").append(hoursText(day))
        }
        return builder
    }

    /**
     * Throws when the JSON is malformed; callers fall back on their own.
     */
    private fun parse(json: String): OpeningHours =
        gson.fromJson(json, OpeningHours::class.java) ?: OpeningHours()

    /**
     * "Monday", or "Monday - Friday" for a run of days.
     */
    private fun daysLabel(days: List<Int>): String =
        if (days.size == 1) {
            getString(days.first())
        } else {
            "${getString(days.first())} - ${getString(days.last())}"
        }

    private fun hoursText(day: Day?): String =
        if (day == null) getString(R.string.closed) else "${day.open} - ${day.close}"
}
