/*
 * Exercises the More tab and the screens it opens: profile buttons, data sharing, change e-mail,
 * demographics and the parking pages. Tests reach the tab through openMore, which launches a new
 * main screen and switches its bottom navigation. They act through tapButton, which clicks the
 * first button whose text matches ignoring case. After each action, settle steps the main looper's
 * clock 50 ms at a time while waiting, so delayed posts and layout passes run. Results are read
 * both from the views and from the local server's state, such as its guests, sessions and archive
 * requests. The dialog property always reads the dialog shown last.
 */
package it.quanolio.shopping.more

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.factory.strategies.parking.ParkingInfoStrategy
import it.quanolio.shopping.factory.strategies.parking.RolletParking
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.change_email.ChangeEmailFragment
import it.quanolio.shopping.ui.demographics.layout.DynamicLayout
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.more.parking.RolletParkingActivity
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingFragment
import it.quanolio.shopping.ui.parkinginfo.ParkingInfoActivity
import it.quanolio.shopping.ui.parkinginfo.ParkingInfoViewModel
import it.quanolio.shopping.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** L1-L5 (More tab, profile buttons, data sharing, change e-mail, demographics) and O1-O2 (parking). */
class MoreTest : AppTest() {


    /** The window of the dialog shown last. */
    private val dialog: View get() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun moreTabListsTheProfileOptionsOfASignedInGuestAndOnlyParkingOtherwise() {
        startApp()
        // Signed out, the tab shows a single button.
        assertEquals(listOf("Parking"), views(openMore().requireView()).filterIsInstance<Button>().map { it.text.toString() })

        startSignedIn()
        // Signed in, the buttons come in this order. The same test signs in after the first check
        // and opens a fresh main screen.
        assertEquals(
            listOf("Change email", "Data sharing", "Point expiry", "Parking", "Request my data", "Delete profile", "Sign out"),
            views(openMore().requireView()).filterIsInstance<Button>().map { it.text.toString() }
        )
    }

    @Test
    fun profileButtonsRequestTheDataArchiveAndSignOut() {
        startSignedIn()
        val more = openMore().requireView()

        tapButton(more, "Request my data")
        tapButton(dialog, "Send")
        // The server records the request under the signed-in guest's id, 1 here; takeIf keeps the
        // wait going until it appears.
        settle { server.state.archiveRequests.takeIf { 1 in it } }
        tapButton(more, "Sign out")
        // The confirmation may come up a moment after the tap: its button is waited for.
        settle { views(dialog).filterIsInstance<Button>().firstOrNull { it.text.toString().equals("Sign out", ignoreCase = true) } }.performClick()
        // Passes once no session on the server still points to guest 1.
        settle { server.state.sessions.values.none { it == 1 }.takeIf { it } }
    }

    @Test
    fun deletingTheProfileNeedsTheConfirmationWord() {
        startSignedIn()
        val more = openMore().requireView()

        tapButton(more, "Delete profile")
        val word = settle { views(dialog).filterIsInstance<EditText>().singleOrNull() }
        assertTrue(views(dialog).any { it is TextView && it.text.startsWith("Deleting your profile removes your points") })
        // A word other than the confirmation word: the dialog shows the mismatch text and the
        // guest stays on the server.
        word.setText("remove")
        tapButton(dialog, "Delete profile")
        assertTrue(views(dialog).any { it is TextView && it.text == "The text does not match. Your profile was not deleted." })
        assertTrue(1 in server.state.guests)

        tapButton(more, "Delete profile")
        settle { views(dialog).filterIsInstance<EditText>().singleOrNull() }.setText("delete")
        // The guest keys are saved just before deleting, so the new anonymous guest can be counted
        // against them.
        val guests = server.state.guests.keys.toSet()
        tapButton(dialog, "Delete profile")
        settle { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        assertFalse(AuthFacade.isLoggedIn()) // one sign-out, one new anonymous guest in place of the deleted one
        // Exactly one key is new compared with the saved set.
        assertEquals(1, (server.state.guests.keys - guests).size)
        assertFalse(1 in server.state.guests)
        assertTrue(server.state.sessions.isEmpty())
        // After deletion the tab is back to the signed-out layout.
        assertEquals(listOf("Parking"), views(openMore().requireView()).filterIsInstance<Button>().map { it.text.toString() })
    }

    @Test
    fun dataSharingSwitchChangesTheGuestOnTheServer() {
        startSignedIn()
        val more = openMore()
        tapButton(more.requireView(), "Data sharing")

        // Waits for the data sharing page added beside the More tab, and for its toggle to be on,
        // which is its starting state.
        val toggle = settle {
            more.parentFragmentManager.fragments.filterIsInstance<DataSharingFragment>().firstOrNull()
                ?.view?.findViewById<SwitchCompat>(R.id.toggle)?.takeIf { it.isChecked }
        }
        toggle.performClick()
        // Turning the toggle off has to reach the server's copy of the guest.
        settle { (!demo.allowThirdPartyData).takeIf { it } }
    }

    @Test
    fun changeEmailSendsTheNewAddressAndConfirmsItWithTheCode() {
        startSignedIn()
        changeEmail("giulia.new@example.com")

        // The server keeps the pending address and its code as a pair; the code is the second
        // element.
        val code = settle { demo.pendingEmail?.second }
        val codeField = settle { dialog.findViewById<EditText>(R.id.code_dialog) }
        codeField.setText("000000") // wrong: the code is asked for again, the address unchanged
        tapButton(dialog, "Confirm")
        // The identity check ensures a new code field appeared rather than the old one. The new
        // field still holds the wrong code.
        val again = settle { dialog.findViewById<EditText>(R.id.code_dialog)?.takeIf { it !== codeField } }
        assertEquals("000000" to "demo@example.com", again.text.toString() to demo.email)
        again.setText(code)
        tapButton(dialog, "Confirm")
        settle { demo.email?.takeIf { it == "giulia.new@example.com" } }
        // The local guest is updated too; the wait lasts until its address holds the new one.
        assertEquals("giulia.new@example.com", settle { inject<IGuestRepository>().getLocalGuest()?.email?.takeIf { it.contains("new") } })
    }

    @Test
    fun anInvalidOrTakenEmailIsRefused() {
        startSignedIn()
        val page = changeEmail("giulia.new@")

        // A malformed address is refused on the page itself, so nothing reaches the server.
        assertEquals("Please enter a valid e-mail address", page.findViewById<TextInputLayout>(R.id.edit_text_layout).error.toString())
        assertNull(demo.pendingEmail)
        // The guest's current address counts as taken.
        page.findViewById<EditText>(R.id.edit_text_email).setText("demo@example.com")
        tapButton(page, "Save")
        settle { views(dialog).firstOrNull { it is TextView && it.text == "This e-mail address is already in use." } }
        assertNull(demo.pendingEmail)
    }

    @Test
    fun demographicsAsksForTheUnsetFieldsAndRefusesAnEmptyRequiredOne() {
        startSignedIn()
        // Removed on the server so the demographics screen asks for this field.
        demo.demographics.remove("first_name")
        // The intent returned by startApp is the one DemographicsActivity is launched with.
        val demographics = launch(DemographicsActivity::class.java, startApp())
        val pager = demographics.findViewById<ViewPager>(R.id.demographics_pager)
        // A page is identified by the key of its first field, found through the pager's views.
        fun page(key: String) = views(pager).filterIsInstance<DynamicLayout>().first { it.fieldList.first().key == key }

        val names = settle { page("first_name") }
        tapButton(demographics.window.decorView, "Next") // the required name is still empty
        // Still on the first page, because the required field is empty.
        assertEquals(0, pager.currentItem)
        assertTrue(views(names).any { it is TextView && it.text == "This field is required" })
        // The name page has two text fields, and both are filled.
        views(names).filterIsInstance<EditText>().let { it[0].setText("Anna"); it[1].setText("Rossi") }
        tapButton(demographics.window.decorView, "Next")
        assertEquals(1, pager.currentItem)
        views(page("household_size")).filterIsInstance<EditText>().single().setText("3")
        tapButton(demographics.window.decorView, "Next")
        assertEquals(2, pager.currentItem)
        demographics.findViewById<View>(R.id.demographics_skip).performClick()

        assertEquals(MainActivity::class.java.name, nextScreen(demographics).component?.className)
        // Both parts are stored together as one JSON array string.
        assertEquals("[\"Anna\",\"Rossi\"]", demo.demographics["first_name"])
        assertEquals("3", demo.demographics["household_size"])
    }

    @Test
    fun demographicsThatCannotBeLoadedOfferToTryAgain() {
        startSignedIn()
        inject<ICacheCleaner>().clearCacheByTags(KeyTag.DYNAMIC_DEMOGRAPHICS) // the fields kept for an hour are gone
        // With the server down and nothing cached, loading fails and the dialog offers to try
        // again.
        server.stop()
        launch(DemographicsActivity::class.java)

        settle { views(dialog).firstOrNull { it is TextView && it.text == app.getString(R.string.try_again) } }
    }

    @Test
    fun parkingOpensTheMallsParkingPage() {
        startApp()
        val more = openMore()

        tapButton(more.requireView(), "Parking")
        val page = nextScreen(more.requireActivity())
        // The page opens outside the app, as a VIEW intent on the server's parking page.
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("${server.baseUrl}pages/parking", page.dataString)
    }

    @Test // O3
    fun rolletParkingShowsTheMallsParkingPageTitledParking() {
        startApp()
        val main = launch(MainActivity::class.java)
        // Starts the parking screen directly from the main screen, without going through the More
        // tab.
        RolletParking(R.string.parking).goToParking(main)

        val parking = launch(RolletParkingActivity::class.java, nextScreen(main))
        val page = parking.supportFragmentManager.findFragmentById(R.id.rollet_parking_container) as WebViewFragment
        assertEquals("${server.baseUrl}pages/parking", shadowOf(page.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("Parking", page.requireArguments().getString("web_view_title"))
        // An image of the page that keeps failing gets one more load, then the page shows as it is.
        val web = page.requireView().findViewById<WebView>(R.id.webview)
        val image = subResource("${server.baseUrl}pages/parking.png")
        // Two rounds of error then page finished: the first round gives the image another load,
        // and after the second the progress view hides.
        repeat(2) {
            shadowOf(web).webViewClient.onReceivedError(web, image, null)
            shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        }
        assertEquals(View.GONE, parking.findViewById<View>(R.id.rollet_parking_progress).visibility)
    }

    @Test
    fun parkingInfoShowsTheRunningParkingOfTheDemoGuestsCar() {
        startSignedIn()
        val main = launch(MainActivity::class.java)
        ParkingInfoStrategy(ParkingInfoStrategy.Strings(R.string.parking, R.string.parking, R.string.parking)).goToParking(main)

        val parking = launch(ParkingInfoActivity::class.java, nextScreen(main))
        // A Kotlin delegated property keeps its Lazy in a field named after the property plus
        // "$delegate". Reading that field by reflection gives the activity's view model.
        val viewModel = ParkingInfoActivity::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(parking) as Lazy<*>
        // Waits until the UI state carries parking info.
        val state = settle { (viewModel.value as ParkingInfoViewModel).uiState.value.takeIf { it.parkingInfo != null } }
        assertEquals("EUR 0.00", state.parkingInfo!!.active!!.price)
        assertFalse(state.showButton) // the plate can't change while the car is parked
    }

    private fun openMore(): MoreFragment {
        val main = launch(MainActivity::class.java)
        main.setBottomNavigation(NavItems.MORE.id)
        // Waits until the fragment has a view, so requireView in callers does not throw.
        return settle { (main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? MoreFragment)?.takeIf { it.view != null } }
    }

    /** Opens Change email from the More tab, enters [email] and saves; gives the page. */
    private fun changeEmail(email: String): View {
        val more = openMore()
        tapButton(more.requireView(), "Change email")
        val page = settle { more.parentFragmentManager.fragments.filterIsInstance<ChangeEmailFragment>().firstOrNull()?.view }
        page.findViewById<EditText>(R.id.edit_text_email).setText(email)
        page.findViewById<View>(R.id.save_button).performClick()
        // Unit is never null, so this settle runs its block once: a single 50 ms step for the save
        // to take effect.
        settle { Unit }
        return page
    }

    /** Clicks the button showing [text] inside [root], then lets the app react. */
    private fun tapButton(root: View, text: String) {
        // first throws NoSuchElementException when no button matches; because case is ignored,
        // "SIGN OUT" matches "Sign out".
        views(root).filterIsInstance<Button>().first { it.text.toString().equals(text, ignoreCase = true) }.performClick()
        // A single 50 ms clock step, since the block yields Unit straight away.
        settle { Unit }
    }

    /** [root] and every view inside it. */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** [waitFor] that also lets the main looper's clock run (layout passes, delayed posts). */
    private fun <T> settle(block: () -> T?): T = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        block()
    }
}
