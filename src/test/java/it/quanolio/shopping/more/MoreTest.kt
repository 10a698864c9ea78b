package it.quanolio.shopping.more

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.factory.strategies.parking.ParkingInfoStrategy
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.ui.change_email.ChangeEmailFragment
import it.quanolio.shopping.ui.demographics.layout.DynamicLayout
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingFragment
import it.quanolio.shopping.ui.parkinginfo.ParkingInfoActivity
import it.quanolio.shopping.ui.parkinginfo.ParkingInfoViewModel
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

    private val demo get() = server.state.guests.getValue(1)

    @Test
    fun moreTabListsTheProfileOptionsOfASignedInGuestAndOnlyParkingOtherwise() {
        startApp()
        assertEquals(listOf("Parking"), buttons(openMore()))

        startSignedIn()
        assertEquals(
            listOf("Change email", "Data sharing", "Point expiry", "Parking", "Request my data", "Delete profile", "Sign out"),
            buttons(openMore())
        )
    }

    @Test
    fun profileButtonsRequestTheDataArchiveAndSignOut() {
        startSignedIn()
        val more = openMore()

        click(more, "Request my data")
        confirm()
        settle { server.state.archiveRequests.takeIf { 1 in it } }
        click(more, "Sign out")
        confirm()
        settle { server.state.sessions.values.none { it == 1 }.takeIf { it } }
    }

    @Test
    fun deletingTheProfileNeedsTheConfirmationWord() {
        startSignedIn()
        val more = openMore()

        click(more, "Delete profile")
        val dialog = settle { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(message(dialog).startsWith("Deleting your profile removes your points"))
        views(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText("remove")
        confirm()
        assertEquals("The text does not match. Your profile was not deleted.", message(settle { latestDialogOtherThan(dialog) }))
        assertTrue(1 in server.state.guests)

        click(more, "Delete profile")
        val again = settle { latestDialogOtherThan(dialog)?.takeIf { message(it).startsWith("Deleting") } }
        views(again.window!!.decorView).filterIsInstance<EditText>().first().setText("delete")
        confirm()
        settle { (1 !in server.state.guests).takeIf { it } }
    }

    @Test
    fun dataSharingSwitchChangesTheGuestOnTheServer() {
        startSignedIn()
        val main = openMore().requireActivity() as MainActivity
        click(main.supportFragmentManager.fragments.first { it is MoreFragment }, "Data sharing")

        val toggle = settle { shown<DataSharingFragment>(main)?.findViewById<SwitchCompat>(R.id.toggle)?.takeIf { it.isChecked } }
        toggle.performClick()
        settle { (!demo.allowThirdPartyData).takeIf { it } }
    }

    @Test
    fun changeEmailSendsTheNewAddressAndConfirmsItWithTheCode() {
        startSignedIn()
        val page = changeEmailPage()

        page.findViewById<EditText>(R.id.edit_text_email).setText("giulia.new@example.com")
        page.findViewById<View>(R.id.save_button).performClick()
        val code = settle { demo.pendingEmail?.second }
        val dialog = settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.findViewById<EditText>(R.id.code_dialog) != null } }
        dialog.findViewById<EditText>(R.id.code_dialog)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { demo.email?.takeIf { it == "giulia.new@example.com" } }
    }

    @Test
    fun anInvalidEmailShowsTheErrorAndIsNotSent() {
        startSignedIn()
        val page = changeEmailPage()

        page.findViewById<EditText>(R.id.edit_text_email).setText("giulia.new@")
        page.findViewById<View>(R.id.save_button).performClick()
        settle { Unit }
        assertEquals("Please enter a valid e-mail address", page.findViewById<TextInputLayout>(R.id.edit_text_layout).error.toString())
        assertNull(demo.pendingEmail)
    }

    @Test
    fun demographicsAsksForTheUnsetFieldsAndSendsTheAnswers() {
        startSignedIn()
        demo.demographics.remove("first_name")
        val demographics = launch(DemographicsActivity::class.java, startApp())
        val pager = demographics.findViewById<ViewPager>(R.id.demographics_pager)
        val next = demographics.findViewById<Button>(R.id.demographics_next)

        val names = settle { page(pager, "first_name") }
        next.performClick() // the required name is still empty
        settle { Unit }
        assertEquals(0, pager.currentItem)
        assertTrue(views(names).any { it is TextView && it.text.toString() == "This field is required" })
        views(names).filterIsInstance<EditText>().let { it[0].setText("Anna"); it[1].setText("Rossi") }
        next.performClick()
        settle { pager.currentItem.takeIf { it == 1 } }
        views(page(pager, "household_size")!!).filterIsInstance<EditText>().first().setText("3")
        next.performClick()
        settle { pager.currentItem.takeIf { it == 2 } }
        demographics.findViewById<View>(R.id.demographics_skip).performClick()

        assertEquals(MainActivity::class.java.name, nextScreen(demographics).component?.className)
        assertEquals("[\"Anna\",\"Rossi\"]", demo.demographics["first_name"])
        assertEquals("3", demo.demographics["household_size"])
    }

    @Test
    fun parkingOpensTheMallsParkingPage() {
        startApp()
        val more = openMore()

        click(more, "Parking")
        val page = nextScreen(more.requireActivity())
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("${server.baseUrl}pages/parking", page.dataString)
    }

    @Test
    fun parkingInfoShowsTheRunningParkingOfTheDemoGuestsCar() {
        startSignedIn()
        val main = launch(MainActivity::class.java)
        ParkingInfoStrategy(ParkingInfoStrategy.Strings(R.string.parking, R.string.parking, R.string.parking)).goToParking(main)

        val parking = launch(ParkingInfoActivity::class.java, nextScreen(main))
        val viewModel = ParkingInfoActivity::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(parking) as Lazy<*>
        val state = settle { (viewModel.value as ParkingInfoViewModel).uiState.value.takeIf { it.parkingInfo != null } }
        assertEquals("EUR 0.00", state.parkingInfo!!.active!!.price)
        assertFalse(state.showButton) // the plate can't change while the car is parked
    }

    private fun openMore(): MoreFragment {
        val main = launch(MainActivity::class.java)
        main.setBottomNavigation(NavItems.MORE.id)
        return settle { (main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? MoreFragment)?.takeIf { it.view != null } }
    }

    private fun changeEmailPage(): View {
        val more = openMore()
        val main = more.requireActivity() as MainActivity
        click(more, "Change email")
        return settle { shown<ChangeEmailFragment>(main) }
    }

    private inline fun <reified F : Fragment> shown(main: MainActivity): View? =
        main.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view

    private fun buttons(more: MoreFragment): List<String> =
        more.requireView().findViewById<LinearLayout>(R.id.more_items).let { items ->
            (0 until items.childCount).map { (items.getChildAt(it) as Button).text.toString() }
        }

    private fun click(more: Fragment, title: String) {
        val items = more.requireView().findViewById<LinearLayout>(R.id.more_items)
        (0 until items.childCount).map { items.getChildAt(it) as Button }.first { it.text == title }.performClick()
        settle { Unit }
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { Unit }
    }

    private fun latestDialogOtherThan(dialog: AlertDialog): AlertDialog? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== dialog }

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun page(pager: ViewPager, key: String): DynamicLayout? =
        (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<DynamicLayout>()
            .firstOrNull { it.fieldList.firstOrNull()?.key == key }

    /** [root] and every view inside it. */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** [waitFor] that also lets the main looper's clock run (layout passes, delayed posts). */
    private fun <T> settle(block: () -> T?): T = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        block()
    }
}
