package it.quanolio.shopping

import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.viper.QRInteractor
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start, the main screen and QR check-in, from the launcher. */
class AppStartTest : AppTest() {

    @Test
    fun firstStartCreatesAGuestAndOpensTheWelcomeScreen() {
        val next = startApp()

        // Without a stored session, the splash routes to AuthActivity after the server has
        // recorded an anonymous guest.
        assertEquals(AuthActivity::class.java.name, next.component?.className)
        assertTrue(server.state.guests.values.any { it.anonymous })
    }

    @Test
    fun aSignedInGuestWhoHasSeenTheMainScreenStartsThere() { // a guest of the directory: no upgrade offered
        startSignedIn()
        launch(MainActivity::class.java)

        // coldStart forgets the per-process strategies, so the start screen is decided again after
        // MainActivity has been opened once.
        assertEquals(MainActivity::class.java.name, coldStart().component?.className)
    }

    @Test
    fun mainScreenOpensOnHomeAndSwitchesTabs() {
        startApp()
        val main = launch(MainActivity::class.java)

        // The as? cast yields null until Home is in the container, and waitFor keeps running the
        // looper until it is there.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? HomeFragment }
        main.setBottomNavigation(NavItems.MORE.id)

        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? MoreFragment }
    }

    @Test
    fun scannedCodesCountTowardsTheirActionAndPayOnce() {
        startApp()
        val qr = QRInteractor()

        // blockingGet waits for the Rx result, and a result of an unexpected type fails the cast
        // and the test.
        val progress = qr.attemptQRCheckIn("XMAS-TREE-1").blockingGet() as QRCheckInResult.MultiProgress
        val single = qr.attemptQRCheckIn("QUANOLIO-INFO-DESK").blockingGet() as QRCheckInResult.SingleSuccess
        val again = qr.attemptQRCheckIn("QUANOLIO-INFO-DESK").blockingGet()

        // The first scan of XMAS-TREE-1 moves its progress from 0 to 1 against a goal of 3.
        assertEquals(listOf(3, 0, 1), listOf(progress.goal, progress.progressFrom, progress.progressTo))
        assertEquals(15, single.points)
        // The second scan of the same single code yields an Error, so its points are paid only
        // once.
        assertTrue(again is QRCheckInResult.Error)
    }
}
