/*
 * Tests the splash's routing, the upgrade slides and upgrade screen, the mall selector and the
 * category-following screen under Robolectric, against the test server held in the inherited
 * `server` field. Each test first sets up a state: a started app, a signed-in guest, a freshly
 * signed-up guest or a stopped server. It then launches a screen and checks which activity that
 * screen starts next, what it shows and what reached the server. The retry tests assign a new
 * server to `server`, so their later steps and assertions read that new server's state.
 */
package it.quanolio.shopping.signin

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.ChipGroup
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.followcategory.FollowCategoriesActivity
import it.quanolio.shopping.ui.consent.ConsentDialogActivity
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import it.quanolio.shopping.ui.mall.viper.MallSelectorActivity
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.viper.ADLoginActivity
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.slide.SlideActivity
import it.quanolio.shopping.ui.splash.SplashActivity
import it.quanolio.shopping.ui.upgrade.viper.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import server.QuanolioServer
import java.net.URI

/** Jobs B1-B6: the splash routes, the upgrade slides and screen, the categories to follow. */
class SplashTest : AppTest() {


    /**
     * Gives the component class name of the intent that nextScreen reports for the activity, or
     * null if that intent names no component.
     */
    private fun className(activity: Activity) = nextScreen(activity).component?.className

    /** Signs in as the seed's guest of the older e-mail sign-in, whom the app offers the upgrade. */
    private fun startSignedInByEmail() = startSignedIn("marco@example.com", "password123")

    /**
     * A guest whose account was just created by signUp has no birth date yet, so once she is
     * signed in, the start sends her to the demographics screen before anything else.
     */
    @Test // B1
    fun aSignedInGuestWithoutHerBirthDateIsAskedForItFirst() {
        // server.state is locked while the account is added, as every change made to it from the
        // test thread is.
        synchronized(server.state) { server.state.signUp("new.guest@example.com", "password123") }
        startSignedIn("new.guest@example.com", "password123")

        assertEquals(DemographicsActivity::class.java.name, startApp().component?.className)
    }

    @Test // B1: server unreachable → retry dialog; retry once the server is back goes on
    fun withoutTheServerTheSplashOffersARetryThatContinuesOnceItIsBack() {
        // The app is started once while the server is up, so only the splash launched afterwards
        // finds the server down.
        startApp()
        server.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val dialog = waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.try_again), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // The new server listens on the port of the app's base URL and loads the same seed, so the
        // retry's requests reach it; assigning it to `server` makes the rest of the test read its
        // state.
        server = QuanolioServer(URI(app.getString(R.string.QUANOLIO_BASE_URL)).port, "stubs/server/seed.json").start()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The retry has to carry on past the failure and open AuthActivity, not show the dialog
        // again.
        assertEquals(AuthActivity::class.java.name, className(splash))
    }

    @Test // B1: a first start without the server: the retry, once it is back, creates the guest, then goes on
    fun aFirstStartWithoutTheServerCreatesTheGuestOnRetry() {
        // Without startApp, this splash is the app's very first start, so no guest exists yet when
        // the server is found down.
        server.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val dialog = waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        server = QuanolioServer(URI(app.getString(R.string.QUANOLIO_BASE_URL)).port, "stubs/server/seed.json").start()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertEquals(AuthActivity::class.java.name, className(splash))
        // Exactly one anonymous guest on the new server shows that the retry created the guest,
        // and did so once.
        assertEquals(1, server.state.guests.values.count { it.anonymous })
    }

    @Test // B3: the start offers the e-mail guest the upgrade slides, page by page, then the upgrade screen
    fun upgradeSlidesPageThroughToTheUpgradeScreen() {
        startSignedInByEmail()
        // On a cold start, the signed-in e-mail guest is expected on the slides.
        val slides = launch(SlideActivity::class.java, coldStart())
        val pager = slides.findViewById<ViewPager2>(R.id.slide_pager)

        assertEquals(app.getString(R.string.dsc_upgrade), slides.findViewById<TextView>(R.id.slide_title).text)
        // The pager holds one page for each entry of dsc_slide_text_array.
        assertEquals(app.resources.getStringArray(R.array.dsc_slide_text_array).size, pager.adapter!!.itemCount)
        slides.findViewById<android.view.View>(R.id.slide_next_button).performClick()
        assertEquals(1, pager.currentItem)
        // This second press is expected to leave the slides for the upgrade screen rather than
        // turn to another page.
        slides.findViewById<android.view.View>(R.id.slide_next_button).performClick()

        assertEquals(UpgradeActivity::class.java.name, className(slides))
    }

    @Test // B2: the group's malls, the app's own first
    fun theMallSelectorListsTheGroupsMalls() {
        startApp()
        val selector = launch(MallSelectorActivity::class.java)
        val list = selector.findViewById<RecyclerView>(R.id.mall_list)

        // The names come in the order the server gives them, and the list is waited on until it is
        // no longer empty.
        assertEquals(listOf("Quanolio Shopping Centre", "Quanolio Torino"), waitFor { shown(list).takeIf { it.isNotEmpty() } })
    }

    @Test // B4: chips from the server's categories; Done sends the checked ones, then Main
    fun followedCategoriesReachTheServerThenMainOpens() {
        startApp()
        val screen = launch(FollowCategoriesActivity::class.java)
        // The chips are added only once the server's categories have loaded, so the group is
        // waited on until it has a child.
        val chips = waitFor { screen.findViewById<ChipGroup>(R.id.categories_chips_container).takeIf { it.childCount > 0 } }

        assertEquals(listOf("Electronics", "Fashion", "Food & Drink", "Sport"), (0 until 4).map { (chips.getChildAt(it) as TextView).text })
        chips.getChildAt(0).performClick()
        screen.findViewById<android.view.View>(R.id.done_button).performClick()

        assertEquals(MainActivity::class.java.name, className(screen))
        // Checking only the first chip, Electronics, leaves the anonymous guest with interests
        // {3}, so the chip sends the server's category id, not its position.
        assertEquals(setOf(3), server.state.guests.values.single { it.anonymous }.categoryInterests)
    }

    @Test // B6: sign up → the consent dialog → (accepted) the AD sign-up flow
    fun upgradeSignUpAsksForConsentThenOpensTheDirectorySignUp() {
        startSignedInByEmail()
        val upgrade = launch(UpgradeActivity::class.java)
        assertTrue(upgrade.findViewById<TextView>(R.id.upgrade_sub_title).text.contains("Quanolio Shopping Centre"))

        upgrade.findViewById<android.view.View>(R.id.sign_up_button).performClick()
        val consent = waitFor { shadowOf(upgrade).nextStartedActivityForResult }
        assertEquals(ConsentDialogActivity::class.java.name, consent.intent.component?.className)
        // A RESULT_OK with no data counts as accepted consent.
        shadowOf(upgrade).receiveResult(consent.intent, Activity.RESULT_OK, null)

        val login = nextScreen(upgrade)
        assertEquals(ADLoginActivity::class.java.name, login.component?.className)
        // The directory login opens in its sign-up flow, not its sign-in flow.
        assertEquals(ADLoginConfig.Flow.B2C_1_SIGNUP, login.getSerializableExtra(ADLoginConfig.FLOW_KEY))
    }

    @Test // B6: sign out → confirm "delete points" → signed out, Main restarted
    fun upgradeSignOutAfterConfirmationSignsOut() {
        startSignedInByEmail()
        val upgrade = launch(UpgradeActivity::class.java)

        upgrade.findViewById<android.view.View>(R.id.sign_out_button).performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
        // The negative button is the "Yes, delete" choice, and pressing it confirms the sign-out.
        assertEquals("Yes, delete", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component?.className)
        assertFalse(AuthFacade.isLoggedIn())
    }
}
