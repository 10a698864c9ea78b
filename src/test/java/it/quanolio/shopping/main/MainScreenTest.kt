/*
 * Checks the main screen in Robolectric against a seeded local server: the Home tab's feed,
 * profile card and mall info, back handling, the error toast with its retry, the updated-terms
 * dialog, the notification request and the first-launch record. The class runs on a 411 by 2400 dp
 * configuration. Most tests go through openMain, which pauses frame rendering and grants the
 * notification permission before launching. Text is then found with shownTexts, which moves the
 * looper clock itself, so waits that read the views also let the paused frames run. Taps go
 * through tapWhenShown, which climbs from the text to the nearest view with a click listener.
 */
package it.quanolio.shopping.main

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.home.top.mall_info.MallInfoFragment
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoFragment
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.more.WebActivity
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rows.RowsFragment
import it.quanolio.shopping.ui.rows.allList.AllListActivity
import it.quanolio.shopping.ui.rows.view_holder.ListRowTitleItem_
import it.quanolio.shopping.ui.rows.view_holder.SingleRowTitleItem_
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.util.Keys
import it.quanolio.shopping.util.Ratings
import it.quanolio.shopping.util.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen (D1), its Home tab (D2–D8) and what it shows over its tabs (A6, S3). */
@Config(qualifiers = "w411dp-h2400dp")
class MainScreenTest : AppTest() {


    /** The shown text views under this view, after letting the main looper lay things out. */
    private fun View.shownTexts(): List<TextView> {
        // Runs on every view the recursion visits, so one call over a tree of n views moves the
        // clock n times 50 ms, not once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return when {
            // A hidden view hides its whole subtree, so nothing under it is searched.
            !isShown -> emptyList()
            this is TextView -> listOf(this)
            // Button extends TextView, so buttons count as texts here. The search is depth first
            // in child order.
            this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
            else -> emptyList()
        }
    }

    /** The view showing [text], once it shows. */
    private fun View.showing(text: String): TextView = waitFor { shownTexts().firstOrNull { it.text.toString() == text } }

    /** Taps the view showing [text] (or the nearest parent that takes taps), once it shows. */
    private fun View.tapWhenShown(text: String) {
        var view: View = showing(text)
        // Climbs the parents until one has a click listener, so the text must sit inside a
        // tappable view or under one.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * Whatever fragment currently fills the main container, or null while none is attached.
     */
    private fun MainActivity.tab(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    private fun MainActivity.home(): HomeFragment = waitFor { tab() as? HomeFragment }

    /**
     * Opens the main screen once the app has started. From here on frames run only as the clock is moved on
     * (shownTexts), so the endless loading animations can't keep the looper busy.
     */
    private fun openMain(extra: String? = null, tab: NavItems = NavItems.HOME): MainActivity {
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // asked in homeAsksForNotificationsOnce
        // When an extra name is given, the tab's id is put under it; otherwise the main screen
        // opens with a plain intent.
        return launch(MainActivity::class.java, Intent(app, MainActivity::class.java).apply { extra?.let { putExtra(it, tab.id) } })
    }

    @Test
    fun homeShowsTheSignedInGuestsCardAndTheMallsOpeningHours() {
        startSignedIn()
        // Launched without openMain, so frames are not paused here and the permission is not
        // granted beforehand.
        val home = launch(MainActivity::class.java).home()

        val profile = waitFor { home.childFragmentManager.findFragmentById(R.id.top_fragment_container) as? ProfileInfoFragment }
        val mallInfo = waitFor { home.childFragmentManager.findFragmentById(R.id.infoFragmentHolder) as? MallInfoFragment }

        // Each try yields null until the profile name holds the signed-in guest's first name.
        waitFor { profile.view?.findViewById<TextView>(R.id.profile_user_name)?.text?.takeIf { "Giulia" in it } }
        // The mall has more than one set of hours, so they open from a button.
        val hours = waitFor { mallInfo.view?.findViewById<TextView>(R.id.opening_hours_btn)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Opening hours", hours.text.toString())
    }

    @Test
    fun backReturnsHomeFirstThenExitsOnASecondPress() {
        startApp()
        val main = launch(MainActivity::class.java)
        main.home()
        // Switches the bottom navigation to Shops, so the first back press has a tab to leave.
        main.setBottomNavigation(NavItems.SHOPS.id)
        waitFor { main.tab() as? ShopFragment }

        // First press: from another tab, back returns to Home instead of leaving.
        main.onBackPressedDispatcher.onBackPressed()
        main.home()
        // Second press, on Home: only the toast shows and the activity stays.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.click_back_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // Third press, the one after the toast, finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()

        assertTrue(main.isFinishing)
    }

    @Test
    fun rowsThatCannotLoadShowTheErrorToastWhoseRetryLoadsThem() {
        startApp()
        // Stopped before the screen opens, so the first load of the rows fails.
        server.stop()
        val main = openMain()

        main.window.decorView.showing(app.getString(R.string.error_occurred))
        // Started again only after the error shows, so it is the retry that loads the rows.
        server.start()
        // The toast's button; the mall info below offers its own "try again" too.
        val toastRetry = waitFor { main.window.decorView.shownTexts().firstOrNull { it is Button && it.text == app.getString(R.string.try_again) } }
        toastRetry.performClick()

        // "Free coffee" is an item of the seeded rows; seeing it shows the retry loaded them.
        main.window.decorView.showing("Free coffee")
    }

    @Test
    fun homeFeedShowsTheServersRowsAndTheirItems() {
        startApp()
        val main = openMain()
        // Titles of the server's rows placed on home, in the server's order. assertEquals below
        // checks that order too.
        val expected = server.state.rows.filter { it.get("location").asString == "home" }.map { it.get("title").asString }

        main.window.decorView.showing("Free coffee") // the first item of the "Rewards" row
        val adapter = main.findViewById<EpoxyRecyclerView>(R.id.mall_content_recycler_view).adapter as EpoxyControllerAdapter
        // Only the two row-title model types carry titles. Every other model, such as the items,
        // is dropped by mapNotNull.
        val titles = adapter.copyOfModels.mapNotNull { (it as? ListRowTitleItem_)?.title() ?: (it as? SingleRowTitleItem_)?.title() }

        assertEquals(expected, titles)
    }

    @Test
    fun aRowItemOpensItsDetailsAndSeeAllOpensTheFullList() {
        startApp()
        val main = openMain()

        main.window.decorView.tapWhenShown("Free coffee")
        // nextScreen is read after each tap in turn, so the first intent belongs to the item and
        // the second to See all.
        val details = nextScreen(main)
        (main.window.decorView.showing("Rewards").parent as View).findViewById<View>(R.id.see_all).performClick()
        val seeAll = nextScreen(main)

        assertEquals(RewardDetailsActivity::class.java.name, details.component?.className)
        // In the seed, the "Free coffee" item carries id 1.
        assertEquals(1, details.getIntExtra(Keys.SELECTED_OBJECT_ID, 0))
        assertEquals(AllListActivity::class.java.name, seeAll.component?.className)
    }

    @Test
    fun updatedTermsAreAskedAndAcceptedOnTheServer() {
        val demo = server.state.guests.values.first { it.email == "demo@example.com" }
        // Set on the server's guest before signing in, so the signed-in guest arrives needing
        // consent and the terms dialog opens.
        demo.shouldConsent = true
        startSignedIn()
        openMain()

        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.window!!.decorView.tapWhenShown(app.getString(R.string.eula_dialog_accept))

        // The takeIf turns false into null, so the wait continues until the server clears the
        // flag; the local copy is checked next.
        waitFor { (!demo.shouldConsent).takeIf { it } }
        waitFor { inject<IGuestRepository>().getLocalGuest()?.shouldConsent?.not()?.takeIf { it } }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun decliningTheUpdatedTermsSignsOutAndRestarts() {
        server.state.guests.values.first { it.email == "demo@example.com" }.shouldConsent = true
        startSignedIn()
        openMain()
        // Drains the intents started so far, so the next started activity is the one caused by
        // declining.
        while (shadowOf(app).nextStartedActivity != null) Unit

        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.window!!.decorView.tapWhenShown(app.getString(R.string.eula_dialog_decline))

        val restart = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // Declining also leaves the server with no sessions.
        assertTrue(server.state.sessions.isEmpty())
    }

    @Test
    fun readingTheUpdatedTermsOpensThePrivacyPageInAWebView() {
        server.state.guests.values.first { it.email == "demo@example.com" }.shouldConsent = true
        startSignedIn()
        val main = openMain()

        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.window!!.decorView.tapWhenShown(app.getString(R.string.eula_dialog_read))
        val web = launch(WebActivity::class.java, nextScreen(main))
        val webView = waitFor { web.findViewById<WebView>(R.id.webview) }

        // The privacy page is loaded from the server's base URL, not from a fixed address.
        assertEquals("${server.baseUrl}pages/privacy", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun homeAsksForNotificationsOnce() {
        startApp()
        // Frames are paused but the permission is not granted, so the main screen asks for it.
        ShadowChoreographer.setPaused(true)
        val first = launch(MainActivity::class.java)
        first.home()

        val asked = waitFor { shadowOf(first).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // A second main screen over the same app state asks for nothing: the request is made once,
        // not once per activity.
        val second = launch(MainActivity::class.java)
        second.home()
        assertNull(shadowOf(second).lastRequestedPermission)
    }

    @Test
    fun theFirstLaunchIsRecordedAndNoReviewIsAskedThatDay() {
        startSignedIn()
        val main = openMain()

        assertNotNull(SharedPrefs.getString(SharedPrefs.Key.FIRST_LAUNCH))
        // Ratings decides for the guest held by the main screen. On the day of the recorded first
        // launch it returns false.
        assertFalse(Ratings().shouldShowDialog(main.guest))
    }
}
