/*
 * Checks the loyalty card and each way to earn points that it lists, against the demo guest's
 * server data. openWayToEarn is the way in. It dismisses any open loyalty dialog, shows a new one
 * and reads the card row's view model from the modal fragment once its state is Success. Given a
 * title, it also sends that card's click event. Each test then follows what the click opened,
 * through the intent the main screen started or a fragment found by tag, and checks what reached
 * the server. The points info and point history screens are launched directly.
 */
package it.quanolio.shopping.loyalty

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.showLoyaltyDialog
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.home.check_in.actions.completeprofile.CompleteProfileModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.followxshops.FollowShopsActivity
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsCardState
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsCardViewEvent
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsViewModel
import it.quanolio.shopping.ui.home.check_in.actions.modal.viper.ActionsModalFragment
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.QRProgressModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity
import it.quanolio.shopping.ui.receipt.ReceiptScannerActivity
import it.quanolio.shopping.ui.receipt.status.ReceiptStatusActivity
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.io.File

/** The loyalty card (middle button) and the ways to earn it offers: E1, E3–E7. */
class LoyaltyCardTest : AppTest() {


    @Test
    fun loyaltyButtonShowsTheServersWaysToEarnAndOpensThePointsInfo() { // E1
        startSignedIn()
        val main = launch(MainActivity::class.java)
        val row = openWayToEarn(main, null)
        // The modal's view is the root the Compose texts are read from and the info entry is
        // clicked in.
        val modal = main.supportFragmentManager.findFragmentByTag("LoyaltyDialogTag")!!.requireView()

        // Read from the Success state, the titles keep the order the server gave.
        val titles = (row.getStateLiveData().value as HorizontalActionsCardState.Success).actionTriggersItems.map { it.titleText }
        // Compose content may draw after the state loads, so the wait ends once the first card's
        // title is among the texts.
        val shown = waitFor { compose(modal).map { it.text() }.takeIf { "Visit the mall" in it } }
        click(modal, "Info about")

        assertEquals(listOf("Visit the mall", "Scan a code", "Find the three Christmas codes", "Tell us your birthday",
            "Follow 3 shops", "Scan your receipts"), titles)
        assertTrue(shown.toString(), shown.any { it.startsWith("Get ") })
        assertEquals(PointsRewardsInfoActivity::class.java.name, nextScreen(main).component?.className)
    }

    @Test
    fun eachWayToEarnOpensItsOwnScreen() { // E1: a click per trigger type
        startSignedIn()
        val main = launch(MainActivity::class.java)

        // Each call dismisses the dialog the previous one opened, so the clicks can follow one
        // another on the same main screen. Any screen a click starts is read with nextScreen at
        // once.
        openWayToEarn(main, "Follow 3 shops")
        val follow = nextScreen(main)
        openWayToEarn(main, "Scan a code")
        val scan = nextScreen(main)
        openWayToEarn(main, "Tell us your birthday")
        waitFor { main.supportFragmentManager.findFragmentByTag("CompleteProfileModalDialog") as? CompleteProfileModalDialog }
        openWayToEarn(main, "Find the three Christmas codes")
        waitFor { main.supportFragmentManager.findFragmentByTag("QRProgressModalDialog") as? QRProgressModalDialog }
        // A 30 by 40 JPEG in the cache directory. The final check of a height of 40 shows that
        // this file reached the receipt screen.
        val picture = File.createTempFile("picture", ".jpg", main.cacheDir)
        picture.outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        System.setProperty("scanner.picture", picture.path) // what the document scanner's camera sees
        openWayToEarn(main, "Scan your receipts")
        val receipt = nextScreen(main)
        // Cleared straight away so that no later scan in the run picks up the picture.
        System.clearProperty("scanner.picture")

        assertEquals(FollowShopsActivity::class.java.name, follow.component?.className)
        // The goal of 3 from "Follow 3 shops" reaches the follow screen as an extra.
        assertEquals(3, follow.getIntExtra("extra_goal", 0))
        assertEquals(QRActivity::class.java.name, scan.component?.className)
        assertEquals(ReceiptScannerActivity::class.java.name, receipt.component?.className)
        assertEquals(40, BitmapFactory.decodeFile(receipt.getStringExtra("scanner_image_url_key")).height)
    }

    @Test
    fun aGuestWhoIsNotSignedInIsAskedToSignInFirst() { // E1: the sign-in-first step
        // startApp leaves the guest signed out, unlike startSignedIn.
        startApp()
        val main = launch(MainActivity::class.java)

        openWayToEarn(main, "Follow 3 shops")

        // The dialog may appear after the click, so the wait continues until the latest dialog is
        // an AlertDialog.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals(main.getString(R.string.in_context_sign_in_dialog_body), dialog.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun aBirthdayIsValidatedThenReachesTheServerAndPays() { // E3
        // The stored birth date is removed before the app starts, so the form opens without one.
        demo.demographics.remove("birth_date")
        startSignedIn()
        val main = launch(MainActivity::class.java)
        openWayToEarn(main, "Tell us your birthday")
        // The form lives in the profile dialog's child fragment container, and the wait ends when
        // that fragment has a view.
        val form = waitFor {
            (main.supportFragmentManager.findFragmentByTag("CompleteProfileModalDialog") as? DialogFragment)
                ?.childFragmentManager?.findFragmentById(R.id.fragment_container_holder)?.view
        }
        // The input is the first EditText found under the field's container.
        val field = waitFor { form.findViewById<ViewGroup>(R.id.complete_profile_field).find(EditText::class.java).firstOrNull() }

        field.setText("2020-01-01") // after the field's before_or_equal:2010-12-31
        // takeIf gives null while the error view is hidden, so tooLate only holds text the guest
        // could see.
        val tooLate = form.findViewById<TextView>(R.id.complete_profile_error).takeIf { it.isShown }?.text
        val saveAfterError = form.findViewById<View>(R.id.complete_profile_save).isEnabled
        // Clearing the field must swap the date error for the required-field error and keep Save
        // disabled.
        field.setText("")
        val empty = form.findViewById<TextView>(R.id.complete_profile_error).text
        val saveWhenEmpty = form.findViewById<View>(R.id.complete_profile_save).isEnabled
        field.setText("1990-04-12")
        form.findViewById<View>(R.id.complete_profile_save).performClick()

        // The checks run only after the server's demo data holds a birth date.
        waitFor { demo.demographics["birth_date"] }
        assertEquals(main.getString(R.string.demographics_error_date), tooLate)
        assertFalse(saveAfterError)
        assertEquals(main.getString(R.string.demographics_error_required), empty)
        assertFalse(saveWhenEmpty)
        assertEquals("1990-04-12", demo.demographics["birth_date"])
        assertEquals(220, demo.balance)
    }

    @Test
    fun followingShopsUpToTheGoalPays() { // E4
        startSignedIn()
        val main = launch(MainActivity::class.java)
        openWayToEarn(main, "Follow 3 shops")
        // The follow screen is launched from the intent the card click started, which carries the
        // goal.
        val screen = launch(FollowShopsActivity::class.java, nextScreen(main))
        val shops = waitFor { screen.supportFragmentManager.findFragmentById(R.id.follow_shops_fragment_container) as? ShopFragment }
        val subscriptions = inject<IShopSubscriptionsManager>()

        // What a shop row's follow button does: toggle, then tell the screen.
        subscriptions.toggleShopFollowing(3, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS); shops.onFollowUpdated()
        // Sleeping and then idling the main looper lets the first follow settle, so paidBelowGoal
        // reflects one follow out of three.
        Thread.sleep(300); shadowOf(android.os.Looper.getMainLooper()).idle()
        val paidBelowGoal = demo.paidTriggers.contains(5)
        subscriptions.toggleShopFollowing(4, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS); shops.onFollowUpdated()
        // The third follow reaches the goal of 3, after which a dialog reports the points paid.
        subscriptions.toggleShopFollowing(5, AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS); shops.onFollowUpdated()

        val done = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text }
        assertTrue(done.toString(), "25" in done)
        assertFalse(paidBelowGoal)
        assertEquals(215, demo.balance)
        // containsAll also passes if the guest already followed other shops.
        assertTrue(demo.subscriptions.containsAll(listOf(3, 4, 5)))
    }

    @Test
    fun theChristmasCodesSheetShowsProgressAndScans() { // E5
        startSignedIn()
        val main = launch(MainActivity::class.java)
        openWayToEarn(main, "Find the three Christmas codes")
        val sheet = waitFor { main.supportFragmentManager.findFragmentByTag("QRProgressModalDialog")?.view }
        // The wait ends once the sheet's Compose content has drawn any text.
        val texts = waitFor { compose(sheet).map { it.text() }.takeIf { it.isNotEmpty() } }

        click(sheet, main.getString(R.string.scan_qr_code))
        val scan = nextScreen(main)
        // receiveResult gives the main screen the result that CheckInTest shows the scanner
        // returning for a goal code, with the same name and progress extras.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, Intent()
            .putExtra(QRProgressModalDialog.ACTION_NAME_KEY, "Find the three Christmas codes")
            .putExtra(QRProgressModalDialog.UPDATED_PROGRESS_KEY, Progress(0, 3, 1)))

        // "0/3" must be one whole text of the sheet, while the title may sit inside a longer one.
        assertTrue(texts.toString(), texts.any { "Find the three Christmas codes" in it } && "0/3" in texts)
        assertEquals(QRActivity::class.java.name, scan.component?.className)
        // The sheet stays added after the scanner's result arrives.
        assertTrue(main.supportFragmentManager.findFragmentByTag("QRProgressModalDialog")!!.isAdded)

        click(sheet, main.getString(R.string.information)) // the reward card's information, its icon painted by Compose
        val info = launch(ExpandableListActivity::class.java, nextScreen(main))
        waitFor { compose(info.window.decorView).firstOrNull { "Find the three Christmas codes" in it.text() } }
    }

    @Test
    fun pointsInfoListsItsItemsAndOpensThePointHistory() { // E6
        startSignedIn()
        val info = launch(PointsRewardsInfoActivity::class.java, PointsRewardsInfoActivity.newIntent(app()))
        val list = info.findViewById<RecyclerView>(R.id.options_rv)
        // rows() reads only the children laid out now, so the wait ends once at least one is laid
        // out.
        val items = waitFor { list.rows().takeIf { it.isNotEmpty() } }

        // The first item opens the point history and the last opens the receipt status. Both are
        // clicked as laid-out children.
        list.getChildAt(0).performClick()
        val history = nextScreen(info)
        list.getChildAt(items.size - 1).performClick()
        val receipts = nextScreen(info)

        // Five items for a signed-in guest, against four in the signed-out case below.
        assertEquals(items.toString(), 5, items.size)
        assertEquals(PointHistoryActivity::class.java.name, history.component?.className)
        assertEquals(ReceiptStatusActivity::class.java.name, receipts.component?.className)
    }

    @Test
    fun aGuestWhoIsNotSignedInHasNoPointHistoryItem() { // E6: the item shows only when signed in
        startApp()
        val info = launch(PointsRewardsInfoActivity::class.java, PointsRewardsInfoActivity.newIntent(app()))

        // The adapter's count is used here, so the result does not depend on how many rows are
        // laid out.
        assertEquals(4, info.findViewById<RecyclerView>(R.id.options_rv).adapter!!.itemCount)
    }

    @Test
    fun pointHistoryListsTheActionsWithRunningBalances() { // E7
        startSignedIn()
        val history = launch(PointHistoryActivity::class.java)

        // The wait ends when exactly three rows are laid out.
        val rows = waitFor { history.findViewById<RecyclerView>(R.id.rv_point_history).rows().takeIf { it.size == 3 } }

        // Each row shows its action's subject with the balance after it: 190, 170, then 50 points,
        // in this order.
        assertTrue(rows.toString(), rows[0].containsAll(listOf("Visit: Main entrance", "190 points")))
        assertTrue(rows.toString(), rows[1].containsAll(listOf("Receipt from Moda Milano", "170 points")))
        assertTrue(rows.toString(), rows[2].containsAll(listOf("Welcome bonus", "50 points")))
    }

    private fun app() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Opens the loyalty card as the middle button does and, for a [title], presses that card the
     * way the card's click does; gives the row of cards once loaded.
     */
    private fun openWayToEarn(main: MainActivity, title: String?): HorizontalActionsViewModel {
        (main.supportFragmentManager.findFragmentByTag("LoyaltyDialogTag") as? DialogFragment)?.dismissNow()
        // Any earlier dialog has just been dismissed at once, so showLoyaltyDialog adds a fresh
        // one and the lookups below find it.
        main.showLoyaltyDialog()
        val row = waitFor {
            // The !! and the cast fail when the dialog or its modal fragment is not there.
            val modal = main.supportFragmentManager.findFragmentByTag("LoyaltyDialogTag")!!
                .childFragmentManager.findFragmentById(R.id.fragment_container_holder) as ActionsModalFragment
            // A delegated Kotlin property keeps its Lazy in a field whose name ends in $delegate.
            // Reading that Lazy's value gives the fragment's own view model, not a new one.
            val field = ActionsModalFragment::class.java.getDeclaredField("actionsRowViewModel\$delegate").apply { isAccessible = true }
            ((field.get(modal) as Lazy<*>).value as HorizontalActionsViewModel)
                .takeIf { it.getStateLiveData().value is HorizontalActionsCardState.Success }
        }
        val cards = (row.getStateLiveData().value as HorizontalActionsCardState.Success).actionTriggersItems
        // indexOfFirst gives the position of the first card with the title, or -1 if no card has
        // it. That index is sent in the click event, as a card tap sends it.
        title?.let { row.onViewEvent(HorizontalActionsCardViewEvent.ItemClicked(cards.indexOfFirst { c -> c.titleText == it }, AnalyticsEvent.ScreenEnum.HOME)) }
        return row
    }

    /**
     * Collects views of the given type in pre-order, the view before its children. A view that
     * matches is returned without searching its own children, so find(EditText) on a group holding
     * one EditText gives just that field.
     */
    private fun <T : View> View.find(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).find(type) }
        else -> emptyList()
    }

    /** The texts of each row a list shows. */
    private fun RecyclerView.rows(): List<List<String>> =
        (0 until childCount).map { getChildAt(it).find(TextView::class.java).map { t -> t.text.toString() } }
}
