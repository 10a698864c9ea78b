package it.quanolio.shopping

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.viper.QRInteractor
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.QuanolioServer

/**
 * The app as it starts: QuanolioApplication (from the manifest) builds the whole Koin graph and
 * talks to the stand-in backend at R.string.QUANOLIO_BASE_URL (this machine, port 8080).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private lateinit var server: QuanolioServer

    @Before
    fun setUp() {
        server = QuanolioServer(8080, "stubs/server/seed.json").start()
        // On a device Facebook's init provider starts the SDK before the app; Robolectric runs no
        // library providers.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun firstStartCreatesAGuestAndOpensTheWelcomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val next = waitFor { shadowOf(splash).nextStartedActivity }

        assertEquals(AuthActivity::class.java.name, next.component?.className)
        assertTrue(server.state.guests.values.any { it.anonymous })
    }

    @Test
    fun scannedCodesCountTowardsTheirActionAndPayOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(splash).nextStartedActivity }
        val qr = QRInteractor()

        val progress = qr.attemptQRCheckIn("XMAS-TREE-1").blockingGet() as QRCheckInResult.MultiProgress
        val single = qr.attemptQRCheckIn("QUANOLIO-INFO-DESK").blockingGet() as QRCheckInResult.SingleSuccess
        val again = qr.attemptQRCheckIn("QUANOLIO-INFO-DESK").blockingGet()

        assertEquals(listOf(3, 0, 1), listOf(progress.goal, progress.progressFrom, progress.progressTo))
        assertEquals(15, single.points)
        assertTrue(again is QRCheckInResult.Error)
    }

    /** Runs the main looper until [block] gives a value; the network runs on Rx's io threads. */
    private fun <T> waitFor(timeoutMs: Long = 15_000, block: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            block()?.let { return it }
            Thread.sleep(20)
        }
        fail("Nothing happened within $timeoutMs ms")
        throw AssertionError()
    }
}
