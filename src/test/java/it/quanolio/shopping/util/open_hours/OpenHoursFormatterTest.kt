/*
 * Checks how OpenHoursFormatter turns a JSON object of day keys and open and close times into
 * text. The result has one line for each run of adjacent days with equal hours, and the day names
 * come from string resources. Lines are joined with "\n".
 */
package it.quanolio.shopping.util.open_hours

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import it.quanolio.shopping.domain.common.usecase.GetStringUseCase
import it.quanolio.shopping.util.resource.ResourceProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenHoursFormatterTest {
    private val formatter = OpenHoursFormatter(
        Gson(), GetStringUseCase(ResourceProvider(ApplicationProvider.getApplicationContext()))
    )

    @Test
    fun adjacentDaysWithTheSameHoursShareOneLineAndMissingDaysAreClosed() {
        val nineToSix = """{"open":"9:00","close":"18:00"}"""
        // There is no "wed" entry, so Monday to Friday breaks into two runs around a Wednesday
        // shown as Closed; with "sun" missing too, the week ends with "Sunday: Closed".
        val json = """{"mon":$nineToSix,"tue":$nineToSix,"thu":$nineToSix,"fri":$nineToSix,
            "sat":{"open":"10:00","close":"14:00"}}"""
        assertEquals(
            listOf(
                "Monday - Tuesday: 9:00 - 18:00",
                "Wednesday: Closed",
                "Thursday - Friday: 9:00 - 18:00",
                "Saturday: 10:00 - 14:00",
                "Sunday: Closed"
            ).joinToString("\n"),
            formatter.formatOpeningHours(json)
        )
    }
}
