/*
 * Checks the tier screens and point expiry against the test server. Each test signs in and reaches
 * its screen through Main's navigation, by showing a dialog, or by launching an activity directly.
 * It then waits for server data in views or in a view model's screen state. A navigation tap is
 * checked through the intent the previous screen started, and that intent is launched to go on.
 * One test stops the server, recreates the screen on its error and starts a new server, to check
 * that retrying still loads. A reflective helper reads each screen's view model.
 */
package it.quanolio.shopping.rewards

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.point_expiry.PointExpiryActivity
import it.quanolio.shopping.ui.point_expiry.PointExpiryScreenState
import it.quanolio.shopping.ui.point_expiry.PointExpiryViewModel
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.ui.rewards.loyalty.LoyaltyFragment
import it.quanolio.shopping.ui.rewards.viper.RewardsFragment
import it.quanolio.shopping.ui.tiers.TiersModalDialog
import it.quanolio.shopping.ui.tiers.details.TierDetailsActivity
import it.quanolio.shopping.ui.tiers.list.TierListFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.QuanolioServer
import java.net.URI
import android.os.Looper
import java.time.Duration

/** Tiers (modal overview, list, details) and point expiry. */
class TiersTest : AppTest() {


    /** M1: the tiers modal (the profile card's tier tap) shows the guest's tier and points; info opens the history. */
    @Test
    fun tiersModalShowsTheGuestsTierAndPoints() {
        startSignedIn()
        val main = launch(MainActivity::class.java)
        // Shows the modal directly, with HOME as its analytics screen, instead of going through
        // the profile card.
        TiersModalDialog.newInstance(AnalyticsEvent.ScreenEnum.HOME).show(main.supportFragmentManager, null)

        // The dialog's view exists only once the fragment manager has run the show transaction.
        val modal = waitFor { main.supportFragmentManager.fragments.filterIsInstance<TiersModalDialog>().firstOrNull()?.view }
        waitFor { shown(modal).takeIf { "Silver" in it && "190 points" in it } }
        modal.findViewById<View>(R.id.infoButton).performClick()

        assertEquals(PointHistoryActivity::class.java.name, nextScreen(main).component?.className)
    }

    /** M2: the loyalty screen's tier list holds the server's tiers; a tap opens the tier's details. */
    @Test
    fun tierListShowsTheServersTiersAndOpensTheirDetails() {
        startSignedIn()
        val main = launch(MainActivity::class.java)
        main.setBottomNavigation(NavItems.REWARDS.id)
        val rewards = waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? RewardsFragment }
        val loyalty = waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? LoyaltyFragment }
        val tiers = waitFor { loyalty.childFragmentManager.findFragmentById(R.id.loyalty_tiers_container) as? TierListFragment }
        // Waits until all three tier names are shown; the item count then rules out any extra
        // tier.
        val list = waitFor { tiers.view?.findViewById<RecyclerView>(R.id.horizontal_tiers_list)?.takeIf { shown(it).containsAll(listOf("Silver", "Gold", "Platinum")) } }
        assertEquals(3, list.adapter?.itemCount)

        tap(list, "Gold")
        val details = launch(TierDetailsActivity::class.java, nextScreen(main))

        // Details fill in asynchronously, and the wait ends once the name reads Gold.
        waitFor { details.findViewById<TextView>(R.id.tierName).text.toString().takeIf { it == "Gold" } }
        assertEquals("From 300 points earned: exclusive rewards.", details.findViewById<TextView>(R.id.tierDescription).text.toString())
    }

    /** N1: More → "Point expiry" lists the server's point-expiry entries. */
    @Test
    fun pointExpiryListsTheServersEntries() {
        startSignedIn()
        val main = launch(MainActivity::class.java)
        main.setBottomNavigation(NavItems.MORE.id)
        val more = waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? MoreFragment }
        waitFor { more.view?.takeIf { "Point expiry" in shown(it) } }.let { tap(it, "Point expiry") }

        val screen = launch(PointExpiryActivity::class.java, nextScreen(main))
        val model = screen.viewModel<PointExpiryViewModel>()

        // Any state other than Loaded yields null and keeps waitFor polling.
        val items = waitFor { (model.screenState.value as? PointExpiryScreenState.Loaded)?.items }
        // Amounts come in the server's order; the first entry's text is checked in full.
        assertEquals(listOf(50, 120, 20), items.map { it.amount })
        assertEquals("50 points expire on 01/06/2027", items.first().text)
    }

    /** N1: turned while it shows the error, the screen's "Try again" still reloads the entries. */
    @Test
    fun pointExpiryRetriesAfterTheScreenIsRecreated() {
        startSignedIn()
        // Copies the sessions before stopping the server, so the signed-in session can be put into
        // the new instance.
        val sessions = server.state.sessions.toMap()
        server.stop()
        // With the server down, the first load must end in Error.
        val screen = Robolectric.buildActivity(PointExpiryActivity::class.java).setup()
        val model = screen.get().viewModel<PointExpiryViewModel>()
        waitFor { model.screenState.value as? PointExpiryScreenState.Error }

        // The view model read earlier is still polled below, so the test expects it to survive the
        // recreation.
        screen.recreate()
        // The new server listens on the port of the app's base URL and starts from the same seed,
        // so the app reaches it unchanged.
        server = QuanolioServer(URI(app.getString(R.string.QUANOLIO_BASE_URL)).port, "stubs/server/seed.json").start()
        server.state.sessions.putAll(sessions)
        // Clicks the try-again text in the error dialog shown after recreation.
        click(waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView, app.getString(R.string.try_again))

        waitFor { model.screenState.value as? PointExpiryScreenState.Loaded }
    }

    /**
     * Same reflective read as in the rewards tests: forces the viewModel$delegate Lazy declared on
     * the receiver's own class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.viewModel(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T
}
