/*
 * Drives the app the way the system does when a link or a notification tap opens it, using
 * Robolectric and a seeded local server. openMainFrom runs the splash with the incoming intent,
 * pauses frame rendering and then launches the main screen, so each test sees what the main screen
 * does with the kept destination. Because frames are paused from that point on, later waits go
 * through withFrames, which steps the main looper 16 ms at a time. The recreate test stops the
 * server and starts a new one on the same port, copying the sessions across.
 */
package it.quanolio.shopping.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.deeplink.DeepLink
import it.quanolio.shopping.deeplink.NewScreenDestination
import it.quanolio.shopping.deeplink.view.DeeplinkTransientActivity
import it.quanolio.shopping.factory.strategies.push.NotificationAction
import it.quanolio.shopping.factory.strategies.push.PushMessageIds
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.ui.splash.SplashActivity
import it.quanolio.shopping.util.Keys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import server.QuanolioServer
import java.net.URI
import java.time.Duration

/** Links and push taps into the app (Q1): the splash keeps the destination, the main screen opens it. */
class DeepLinkTest : AppTest() {


    /** Runs the splash as the OS does for [intent] (a link or a push tap), then opens the main screen. */
    private fun openMainFrom(intent: Intent): MainActivity {
        // Empties Robolectric's queue of started intents, so any intent read later was started by
        // this run and not by startApp or an earlier screen.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // setClass retargets the caller's own intent to the splash and keeps its action, data and
        // extras; setup() takes the activity through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent.setClass(app, SplashActivity::class.java)).setup().get()
        // The splash is moved on before the main screen is launched by hand below.
        nextScreen(splash)
        // From here on frames run only as the clock is moved on: endless loading animations can't keep the looper busy.
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // no permission screen in between
        return launch(MainActivity::class.java)
    }

    /** Waits for [block] while the clock moves on a frame at a time. */
    private fun <T> withFrames(block: () -> T?): T = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); block() }

    /**
     * The splash recognises a push tap by the "notification_deeplink" extra. Both message ids are
     * null, so only the action decides what opens.
     */
    private fun push(action: NotificationAction) =
        Intent().putExtra("notification_deeplink", QuanolioPushData(PushMessageIds(null, null), action))

    @Test
    fun aLinkToATabSwitchesToIt() {
        startApp()
        val main = openMainFrom(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/shops")))

        // The test passes once the fragment in the main container casts to ShopFragment; each try
        // yields null until then.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? ShopFragment }
    }

    @Test
    fun aLinkToARewardOpensItsDetails() {
        startApp()
        val main = openMainFrom(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reward/2")))
        // The main screen does not open the reward itself. It starts DeeplinkTransientActivity,
        // whose intent is caught here and launched by hand.
        val transientIntent = withFrames { shadowOf(main).nextStartedActivity }
        val transient = launch(DeeplinkTransientActivity::class.java, transientIntent)

        val details = withFrames { shadowOf(transient).nextStartedActivity }

        assertEquals(RewardDetailsActivity::class.java.name, details.component?.className)
        // The id 2 comes from the link's last path segment; the default 0 would show if the extra
        // were absent.
        assertEquals(2, details.getIntExtra(Keys.SELECTED_OBJECT_ID, 0))
    }

    @Test
    fun aLinkScreenTurnedAfterAFailedLoadOpensTheDetailsAndCloses() {
        startApp()
        val link = Intent(app, DeeplinkTransientActivity::class.java).putExtra("Deep_Link_Key", DeepLink(NewScreenDestination.Reward("2")))
        // Taken before the stop so that the restarted server, which begins from the seed file,
        // knows the same sessions as before.
        val sessions = server.state.sessions.toMap()
        server.stop()
        val screen = Robolectric.buildActivity(DeeplinkTransientActivity::class.java, link).setup()
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

        // Recreating the activity stands for a configuration change. The dialog is waited for
        // again because the new instance shows its own.
        screen.recreate()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Uses the port of the app's configured base URL, so the retry reaches the new server
        // without any change to the app.
        server = QuanolioServer(URI(app.getString(R.string.QUANOLIO_BASE_URL)).port, "stubs/server/seed.json").start()
        server.state.sessions.putAll(sessions)
        ShadowChoreographer.setPaused(true) // the spinner of the new load runs only as the clock moves
        click(dialog.window!!.decorView, app.getString(R.string.try_again))

        assertEquals(RewardDetailsActivity::class.java.name, nextScreen(screen.get()).component?.className)
        // After handing over to the details screen, the transient screen finishes.
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun aPushMessageShowsItsDialog() {
        startApp()
        openMainFrom(push(NotificationAction.Message("Late opening", "Open until midnight today")))

        // Dialogs that are not AlertDialogs are skipped until the push's dialog appears. Its body
        // is the action's second string.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("Open until midnight today", dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
    }

    @Test
    fun aPointsPushCelebratesInTheStatusOverlay() {
        startSignedIn()
        val main = openMainFrom(push(NotificationAction.PointSuccess("You got 20 points", "Thanks for visiting")))

        // The overlay is read straight after launch, with no wait. Its title and description are
        // the action's two strings.
        assertEquals("You got 20 points", main.findViewById<TextView>(R.id.status_title).text.toString())
        assertEquals("Thanks for visiting", main.findViewById<TextView>(R.id.status_description).text.toString())
    }
}
