/*
 * Formats a date using the default locale's medium date style and short time style.
 */
package it.quanolio.shopping.util.widgets

import java.text.DateFormat
import java.util.Date

fun Date.formatDateAndTime(): String {
    val f: DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    return f.format(this)
}
