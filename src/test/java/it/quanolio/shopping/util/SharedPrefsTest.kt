/*
 * Checks that SharedPrefs, once initialised with the application context, writes a key into the
 * default shared preferences under the string that the Key maps to, and reads the same value back
 * through its own getter.
 */
package it.quanolio.shopping.util

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefsTest {
    @Test
    fun aKeyIsStoredUnderItsValueStringInTheDefaultPreferences() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Setting the mock to null before init makes the test start from preferences in which the
        // key is absent.
        SharedPrefs.setPrefsMock(null) // as in a new process: earlier tests' preferences are gone
        SharedPrefs.init(context)
        assertFalse(SharedPrefs.contains(SharedPrefs.Key.PARKING_CONSENT_GRANTED))
        SharedPrefs.put(SharedPrefs.Key.PARKING_CONSENT_GRANTED, true)
        // PARKING_CONSENT_GRANTED is stored under the name "PARKING_TOKEN_GRANTED", not under its
        // own name.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PARKING_TOKEN_GRANTED", false))
        assertTrue(SharedPrefs.getBoolean(SharedPrefs.Key.PARKING_CONSENT_GRANTED))
    }
}
