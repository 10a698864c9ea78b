package it.quanolio.shopping

import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.squareup.picasso.Picasso
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.viper.QRInteractor
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.splash.SplashActivity
import it.quanolio.shopping.util.SharedPrefs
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
        // SharedPrefs keeps the first test application's preferences; each test starts a fresh install.
        SharedPrefs.setPrefsMock(
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        )
        // On a device Facebook's and Picasso's providers start them before the app; Robolectric
        // runs no library providers. Picasso's instance outlives a test, so it is set once.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext())
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(ApplicationProvider.getApplicationContext()).build()) }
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
    fun mainScreenOpensOnHomeAndSwitchesTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(splash).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? HomeFragment }
        main.setBottomNavigation(NavItems.MORE.id)

        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? MoreFragment }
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
