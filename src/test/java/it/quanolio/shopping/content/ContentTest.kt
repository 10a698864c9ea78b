/*
 * Opens the content screens with the intents the home rows or the Visit us routing send, then
 * checks what they show and what server.state records. Each test starts the app, signed in or
 * anonymous, and waits for texts to appear. It then taps buttons, confirms dialogs and compares
 * the result with the server's state. openRow fetches the home rows from the repository and picks
 * the row of the wanted type. It lets RowsRouting start the screen from a host activity and
 * returns the started intent, which the test then launches for real. Some tests change
 * server.state before launching so the server answers differently.
 */
package it.quanolio.shopping.content

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IRowsRepository
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListViewModel
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigMap
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigOpeningHours
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory.IVisitUsCardsFactory
import it.quanolio.shopping.ui.home.map.MapActivity
import it.quanolio.shopping.ui.home.top.mall_info.MallInfoRouting
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rows.RowsDataUrlBundle
import it.quanolio.shopping.ui.rows.RowsLocation
import it.quanolio.shopping.ui.rows.RowsRouting
import it.quanolio.shopping.ui.rows.allList.AllListActivity
import it.quanolio.shopping.ui.rows.types.activities.details.ActivityDetailsActivity
import it.quanolio.shopping.ui.rows.types.competitions.details.CompetitionDetailsActivity
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * I2-I5, the all-list screen and P1/P2: each screen opened as the home rows open it (a tap on a
 * single row's item, or its "see all"), or as "Visit us" opens the cards.
 */
class ContentTest : AppTest() {

    /** The routings' view: they hold it weakly, so the test keeps it. */
    private lateinit var view: ContextHolder

    @Test
    fun competitionsAreListedAndTakingPartIsRecorded() {
        startSignedIn()
        val list = launch(AllListActivity::class.java, openRow(RowType.COMPETITIONS))
        // Both seeded competitions must be listed before the details screen is opened.
        waitFor { texts(list).takeIf { "Win a weekend in Rome" in it && "Christmas hamper" in it } }

        val details = launch(CompetitionDetailsActivity::class.java, openRow(RowType.COMPETITION))
        waitFor { texts(details).takeIf { "Win a weekend in Rome" in it } }
        details.findViewById<View>(R.id.action_button).performClick()
        // waitFor returns the dialog once it shows; its positive button confirms taking part.
        waitFor { alert() }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { texts(details).takeIf { details.getString(R.string.competition_participated) in it } }
        // Both the entry and the guest's balance are read from the server's state, not from the
        // screen.
        assertEquals(setOf(1), server.state.guests.getValue(1).competitions)
        assertEquals(170, server.state.guests.getValue(1).balance)
    }

    @Test
    fun anAnonymousGuestIsSentToSignInBeforeTakingPart() {
        // startApp, unlike startSignedIn, leaves the guest anonymous.
        startApp()
        val details = launch(CompetitionDetailsActivity::class.java, openRow(RowType.COMPETITION))
        waitFor { texts(details).takeIf { "Win a weekend in Rome" in it } }
        details.findViewById<View>(R.id.action_button).performClick()

        // nextScreen reads the intent the details screen started, which must target AuthActivity.
        assertEquals(AuthActivity::class.java.name, nextScreen(details).component?.className)
        // No guest holds any competition, so the tap sent no entry to the server.
        assertTrue(server.state.guests.values.none { it.competitions.isNotEmpty() })
    }

    @Test
    fun activitiesAreListedAndSigningUpIsRecorded() {
        startSignedIn()
        val list = launch(AllListActivity::class.java, openRow(RowType.ACTIVITIES))
        waitFor { texts(list).takeIf { "Wine tasting" in it && "Saturday 20 December, 15:00" in it } }

        val details = launch(ActivityDetailsActivity::class.java, openRow(RowType.ACTIVITY))
        waitFor { texts(details).takeIf { "Kids' Christmas workshop" in it } }
        details.findViewById<View>(R.id.action_button).performClick()
        waitFor { alert() }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { texts(details).takeIf { details.getString(R.string.activity_signed_up) in it } }
        // activitySignUps maps an activity id to the ids of the guests signed up, here only guest
        // 1.
        assertEquals(setOf(1), server.state.activitySignUps[1])
    }

    @Test
    fun aFullyBookedActivityRefusesTheSignUp() {
        startSignedIn()
        // Twenty other guest ids, 100 to 119, are signed up before launch, so the screen shows
        // activity 1 as fully booked.
        server.state.activitySignUps.getOrPut(1) { mutableSetOf() } += (100 until 120)
        val details = launch(ActivityDetailsActivity::class.java, openRow(RowType.ACTIVITY))
        waitFor { texts(details).takeIf { "Fully booked" in it } }
        details.findViewById<View>(R.id.action_button).performClick()
        waitFor { alert() }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The refusal is matched by the dialog's message text, read from the platform's
        // android.R.id.message view.
        waitFor { alert()?.takeIf { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == "This activity is fully booked." } }
        assertTrue(1 !in server.state.activitySignUps.getValue(1))
    }

    @Test
    fun filmsAreListedByDayWithTheirShowTimes() {
        startApp()
        // The seed's show days (18 and 19 December 2026) become today and tomorrow.
        server.state.movies.flatMap { it.getAsJsonArray("filmtimes").map { time -> time.asJsonObject } }.forEach { time ->
            val shift = LocalDate.parse(time.get("date").asString.take(10)).toEpochDay() - LocalDate.of(2026, 12, 18).toEpochDay()
            // take(10) keeps the yyyy-MM-dd part; shift counts its days from the seed's first show
            // day, so a show one day later gets shift 1 and is rewritten as tomorrow at
            // T00:00:00Z.
            time.addProperty("date", "${LocalDate.now().plusDays(shift)}T00:00:00Z")
        }
        val list = launch(AllListActivity::class.java, openRow(RowType.FILMS))

        // The first day is selected at open, and both show times of one film appear in a single
        // text.
        waitFor { texts(list).takeIf { "Today" in it && "The Winter Journey" in it && "18:30 21:15" in it && "Space Cats" in it } }
        assertTrue("Midnight in Milan" !in texts(list))

        // The second child of the days list is tomorrow; tapping it swaps the films shown.
        list.findViewById<RecyclerView>(R.id.days_rv).getChildAt(1).performClick()
        waitFor { texts(list).takeIf { "Midnight in Milan" in it && "The Winter Journey" !in it } }
    }

    @Test
    fun postsAreListedAndAPostShowsItsPage() {
        startSignedIn()
        val list = launch(AllListActivity::class.java, openRow(RowType.POSTS))
        waitFor { texts(list).takeIf { "Winter sale: 30% off coats" in it && "Breakfast deal" in it } }

        val details = launch(PostDetailsActivity::class.java, openRow(RowType.POST))
        // The page counts as loaded once the WebView's shadow records a loadDataWithBaseURL call.
        val page = waitFor { details.findViewById<WebView>(R.id.fragment_info_webview)?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null } }
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("The mall is open until 23:00"))
        // The page must also get a JavaScript interface under the name QuanolioAppObject.
        assertTrue(shadowOf(page).getJavascriptInterface("QuanolioAppObject") != null)
    }

    @Test
    fun aPostThatCannotBeLoadedOffersToTryAgain() {
        startSignedIn()
        // The intent is built while post 5 still exists, so the row is found; removing the post
        // afterwards affects only the details screen's own load.
        val intent = openRow(RowType.POST)
        (server.state.posts as MutableList).removeAll { it.get("id").asInt == 5 } // its page now answers 404
        launch(PostDetailsActivity::class.java, intent)

        val alert = waitFor { alert() }
        // The error dialog's positive button must offer to try again.
        assertEquals(alert.context.getString(R.string.try_again), alert.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun theAllListScreenWithoutItsListClosesWithAnError() {
        // Launched with no intent, so the screen gets no list to show.
        val screen = launch(AllListActivity::class.java)

        assertEquals(screen.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun visitUsShowsOpeningHoursAndTheWayToTheMall() {
        startApp()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The holder is kept in the view field before goToVisitUs runs, so the routing's reference
        // to it stays alive.
        MallInfoRouting().apply { attach(ContextHolder { host }.also { view = it }) }
            .goToVisitUs(inject<IVisitUsCardsFactory>().makeItems().blockingGet())
        // The intent the routing started from the host is launched as the real screen.
        val visit = launch(ExpandableListActivity::class.java, nextScreen(host))
        val model = ViewModelProvider(visit)[ExpandableListViewModel::class.java]

        val cards = model.listState.value!!
        // Three cards in this order; indexes 0 and 2 are cast below to their card types.
        assertEquals(listOf("Shopping centre", "Supermarket", "Find your way to us"), cards.map { it.titleText })
        assertEquals("Monday: 09:00 - 21:00", (cards[0] as CardConfigOpeningHours).openingHoursList.first())
        assertEquals("Via del Commercio 1, Milano", (cards[2] as CardConfigMap).address)

        model.onMapClicked("Via del Commercio 1, Milano") // a tap on the map card's map
        val directions = nextScreen(visit)
        assertEquals("com.google.android.apps.maps", directions.`package`)
        // The tapped address must come back as the destination parameter of the directions URI.
        assertEquals("Via del Commercio 1, Milano", directions.data?.getQueryParameter("destination"))
    }

    @Test
    fun theMapCardOpensOnTheMall() {
        startApp()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MallInfoRouting().apply { attach(ContextHolder { host }.also { view = it }) }
            .goToVisitUs(inject<IVisitUsCardsFactory>().makeItems().blockingGet())
        val visit = launch(ExpandableListActivity::class.java, nextScreen(host))
        val model = ViewModelProvider(visit)[ExpandableListViewModel::class.java]

        var crash: Throwable? = null // the map's coroutines report a crash to the thread, not to the test
        // The previous handler is saved so it can be restored once the map has drawn.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> crash = error }
        // Index 2 is the map card; the click opens it.
        model.onItemClick(2)
        waitFor { (model.listState.value!![2] as CardConfigMap).takeIf { it.isOpened } }
        // Idling the main looper for one second runs the frames queued in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // frames: the opened card draws its map
        Thread.currentThread().uncaughtExceptionHandler = handler
        // The stack trace is the failure message, so a crash in the map is shown in full.
        assertNull(crash?.stackTraceToString(), crash)
        assertTrue(!visit.isFinishing)
    }

    @Test
    fun theMapScreenClosesWithoutAMapStrategy() {
        startApp()
        // Precondition: no map strategy is set, which is the case this test covers.
        assertNull(AppStrategiesFactory.instance.mapStrategy)
        assertTrue(launch(MapActivity::class.java).isFinishing)
    }

    /** What a tap on the home row of [type] opens: a single row's item, or a list row's "see all". */
    private fun openRow(type: RowType): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // first throws if no home row has the requested type, which fails the test before any
        // screen opens.
        val row = inject<IRowsRepository>().getInitialDataFromWeb(RowsDataUrlBundle(RowsLocation.HOME.requestString, ""))
            .blockingGet().first { (it as? Row.Single)?.rowType == type || (it as? Row.List)?.rowType == type }
        val routing = RowsRouting().apply { attach(ContextHolder { host }.also { view = it }) }
        // A single row opens its one item and a list row its see-all screen; the search above
        // accepts only these two kinds.
        if (row is Row.Single) routing.goToRowItem(row.item, row) else routing.goToSeeAll(row)
        return nextScreen(host)
    }

    /** The confirmation or error dialog on screen. */
    private fun alert(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * Starting at the decor view covers the activity's whole window, not only its content view.
     */
    private fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
