/*
 * Exercises the shops tab, shop details, following more shops, the shops quick guide and search,
 * on a tall configured screen that leaves room for more list rows to be laid out. Rows are found
 * only among the children a RecyclerView has laid out, and texts are gathered from the visible
 * views of a tree. Waiting goes through settle, which advances the main looper 50 ms on each poll
 * so that layout passes and delayed posts run meanwhile. Follows are checked both on screen and in
 * the server's guest subscriptions or the local subscriptions manager.
 */
package it.quanolio.shopping.shops

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.ui.home.follow_more_shops.FollowMoreShopsActivity
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.rows.RowsRouting
import it.quanolio.shopping.ui.search.SearchActivity
import it.quanolio.shopping.ui.shops.ShopMapImmersiveActivity
import it.quanolio.shopping.ui.shops.details.ShopDetailsActivity
import it.quanolio.shopping.ui.shops.details.ShopDetailsContentFragment
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.util.onboarding.OnboardingChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J1-J3 (shops tab, shop details, follow more shops), B5 (quick guide) and K1 (search). */
@Config(qualifiers = "w400dp-h1600dp")
class ShopsTest : AppTest() {

    @Test
    fun shopsTabListsActiveShopsAlphabeticallyAndAFollowReachesTheServer() {
        startApp()
        val main = launch(MainActivity::class.java)
        val list = shopsList(main)

        // Waiting for exactly five titles avoids reading a partly bound list; follow labels are
        // left out by titles.
        assertEquals(listOf("Caffe Centrale", "Moda Milano", "Pizzeria Vesuvio", "Sport Arena", "TechPoint"),
            settle { titles(list).takeIf { it.size == 5 } })
        // The click goes to the row's overlay, and the follow label must read Followed straight
        // after.
        row(list, "TechPoint").findViewById<View>(R.id.follow_button_click_overlay).performClick()
        assertEquals("Followed", row(list, "TechPoint").findViewById<TextView>(R.id.tv_shop_follow).text.toString())
        main.setBottomNavigation(NavItems.HOME.id) // leaving the tab sends the followed shops
        // single also checks that there is exactly one anonymous guest.
        val guest = server.state.guests.values.single { it.anonymous }
        // Polls until 3 appears among that guest's subscriptions, since the send happens after the
        // tab switch.
        settle { guest.subscriptions.takeIf { 3 in it } }
    }

    @Test
    fun aShopOpensItsDetailsWithHoursAndDirections() {
        startApp()
        val main = launch(MainActivity::class.java)
        settle { row(shopsList(main), "Moda Milano") }.performClick()

        val details = launch(ShopDetailsActivity::class.java, nextScreen(main))
        // Picks, among the content fragments, the one whose title shows Moda Milano.
        val page = settle {
            details.supportFragmentManager.fragments.filterIsInstance<ShopDetailsContentFragment>().firstOrNull {
                it.view?.findViewById<TextView>(R.id.tv_shop_detail_title)?.text == "Moda Milano"
            }?.requireView()
        }
        page.findViewById<View>(R.id.ll_shop_opening_hours).performClick()
        // The opening hours appear as the latest alert, with the server's hours string as its
        // message.
        val hours = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Mon-Sat 09:00-21:00, Sun 10:00-20:00", hours.findViewById<TextView>(android.R.id.message)!!.text.toString())
        page.findViewById<View>(R.id.ll_shop_location).performClick()
        val map = nextScreen(details)
        assertEquals(ShopMapImmersiveActivity::class.java.name, map.component?.className)
        // The map URL is the server's base URL followed by the shop's media path.
        assertEquals("${server.baseUrl}media/map-moda.png", map.getStringExtra("url"))
    }

    @Test
    fun followMoreShopsOffersTheShopsToFollow() {
        startApp()
        val main = launch(MainActivity::class.java)
        // A hand-built posts row with no items, passed as the row the FollowMoreShops item belongs
        // to.
        val postsRow = Row.List(1, RowType.POSTS, "Offers from your shops", "", 1.5f, "", "", true, emptyList())
        // Routing is attached to Main, so the activity it starts is read from Main's next intent.
        RowsRouting().apply { attach(main) }.goToRowItem(RowItem.FollowMoreShops, postsRow)

        val follow = launch(FollowMoreShopsActivity::class.java, nextScreen(main))
        val list = follow.findViewById<RecyclerView>(R.id.recycler)
        settle { row(list, "Sport Arena") }.findViewById<View>(R.id.follow_button_click_overlay).performClick()
        // Checked at once after the tap, without waiting.
        assertTrue(inject<IShopSubscriptionsManager>().isFollowed(4))
        assertEquals("Followed", settle { row(list, "Sport Arena").findViewById<TextView>(R.id.tv_shop_follow).text.toString().takeIf { it == "Followed" } })
    }

    @Test
    fun theShopsQuickGuideShowsOnceAndLeadsHome() {
        startApp()
        val main = launch(MainActivity::class.java)
        shopsList(main)
        val sheet = main.findViewById<View>(R.id.persistent_sheet_redirect)

        val behavior = BottomSheetBehavior.from(sheet)

        assertEquals("Follow your favourite shops", sheet.findViewById<TextView>(R.id.tv_bottomsheet_redirect_title).text.toString())
        // On the first visit the guide opens, so its state is polled until expanded.
        settle { behavior.takeIf { it.state == BottomSheetBehavior.STATE_EXPANDED } }
        sheet.findViewById<View>(R.id.btn_bottomsheet_action).performClick()
        // The action button must both go to Home and collapse the sheet; each is waited for in
        // turn.
        settle { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? HomeFragment }
        settle { behavior.takeIf { it.state == BottomSheetBehavior.STATE_COLLAPSED } }
        // The guide's onboarding flag must be cleared by the action, which is what the second
        // visit below relies on.
        assertFalse(OnboardingChecker.shouldShowFollowShopsGuide())
        shopsList(main) // a second visit leaves the guide down
        // One second of looper time gives any delayed expand a chance to run before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
    }

    @Test
    fun searchFindsShopsAndRewardsForAWordAndSaysWhenNothingMatches() {
        startApp()
        val main = launch(MainActivity::class.java)
        shopsList(main)
        (main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as ShopFragment)
            .onOptionsItemSelected(RoboMenuItem(R.id.search))
        val search = launch(SearchActivity::class.java, nextScreen(main))
        val input = search.findViewById<EditText>(R.id.search_input)
        val results = search.findViewById<RecyclerView>(R.id.search_results)

        // The results list mixes shops and rewards for the same word.
        input.setText("coffee")
        val found = settle { titles(results).takeIf { "Free coffee" in it } }
        assertTrue(found.toString(), "Caffe Centrale" in found)
        input.setText("zzzz")
        // The info line quotes the query when nothing matches.
        settle { search.findViewById<TextView>(R.id.search_info).text.toString().takeIf { it == "No results for \"zzzz\"" } }
        // The earlier shop result must also be gone from the list.
        assertFalse(titles(results).any { it == "Caffe Centrale" })
    }

    /** Opens the Shops tab of [main] and gives its list once it is filled. */
    private fun shopsList(main: MainActivity): RecyclerView {
        // Switches the bottom navigation to Shops, then polls until that tab's list has at least
        // one item.
        main.setBottomNavigation(NavItems.SHOPS.id)
        return settle {
            (main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? ShopFragment)
                ?.view?.findViewById<RecyclerView>(R.id.recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
    }

    /**
     * Looks only at the children the RecyclerView has laid out, so an unbound or scrolled-off row
     * is not found and first throws NoSuchElementException.
     */
    private fun row(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_shop_title)?.text == name }

    /** The texts shown in [view]'s rows, in order. */
    private fun titles(view: View): List<String> = when {
        // Hidden views, with their whole subtree, and the follow label give nothing, so a row's
        // follow state never counts as a title.
        view.visibility != View.VISIBLE || view.id == R.id.tv_shop_follow -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        // Recurses depth-first over the children in order, so texts come out in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [waitFor] that also lets the main looper's clock run (layout passes, delayed posts). */
    private fun <T> settle(block: () -> T?): T = waitFor {
        // Runs 50 ms of looper time before each check; for example, 20 polls move the looper clock
        // forward one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        block()
    }
}
