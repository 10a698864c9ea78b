/*
 * Feeds PushMessagingService directly with tokens and remote messages, then checks what reaches
 * the notification manager and the local server. Other tests start the app to check its events and
 * its Sentry reports. Each push call sets up a new service instance through Robolectric and hands
 * it one data-only message. Sentry is initialised inside a test with a local DSN and closed at its
 * end. One test collects events in beforeSend and returns null, so nothing is sent.
 */
package it.quanolio.shopping.push

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import io.sentry.Sentry
import io.sentry.SentryEvent
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.factory.strategies.push.NotificationAction
import it.quanolio.shopping.factory.strategies.push.QuanolioPush
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.services.push.PushMessagingService
import it.quanolio.shopping.ui.signup.activedirectory.ADSessionRequest
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Pushes and tokens through the messaging service, events and error reports on their way out. */
class PushTest : AppTest() {

    /**
     * Read from the application context on each access.
     */
    private val notifications
        get() = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)

    /**
     * A new service for every message, so no service state carries from one push to the next.
     */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build())

    @Test
    fun aNewTokenIsRegisteredForTheGuest() {
        startApp()
        val guestId = inject<IGuestRepository>().getLocalGuest()!!.id

        Robolectric.setupService(PushMessagingService::class.java).onNewToken("device-token-1")

        // The token has to land in the pushTokens of the server's guest that matches the local
        // guest's id.
        waitFor { server.state.guests[guestId]?.pushTokens?.takeIf { "device-token-1" in it } }
    }

    @Test
    fun aPushWithADeepLinkPostsANotificationThatOpensTheAppThere() {
        startApp()

        push("from_quanolio" to "1", "title" to "Black Friday", "message" to "Up to 50% off", "deep_link" to "quanolio://rewards/1")

        val notification = shadowOf(notifications).getNotification(4455)
        assertEquals("Black Friday", shadowOf(notification).contentTitle)
        // The notification's tap intent, as Robolectric's PendingIntent shadow saved it, opens the
        // splash.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        @Suppress("DEPRECATION")
        val data = tap.getParcelableExtra<QuanolioPushData>(QuanolioPush.QUANOLIO_PUSH_DATA_KEY)
        // The deep link string travels unchanged as the Deeplink action.
        assertEquals(NotificationAction.Deeplink("quanolio://rewards/1"), data?.action)
    }

    @Test
    fun pushesNotFromTheBackendOrWithoutAMessagePostNothing() {
        startApp()

        // The first push lacks the from_quanolio flag and the second lacks the message; neither
        // leads to a notification.
        push("title" to "Someone else's push", "message" to "Hello")
        push("from_quanolio" to "1", "title" to "No message")

        assertNull(shadowOf(notifications).getNotification(4455))
    }

    @Test
    fun screenEventsOfAJobReachTheEventsEndpoint() {
        startApp()

        // Starting the app is enough for events to reach the server.
        waitFor { server.state.events.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun crashReportsNameTheGuest() {
        Sentry.init { it.dsn = "https://key@127.0.0.1/1" }
        startApp()
        val guestId = inject<IGuestRepository>().getLocalGuest()!!.id.toString()

        // Reads the user id from the current scope on each try, until it matches the local guest's
        // id.
        waitFor { var user: String? = null; Sentry.configureScope { user = it.user?.id }; user?.takeIf { it == guestId } }
        Sentry.close()
    }

    @Test
    fun onlyUnexpectedHttpStatusesAreReported() {
        val reported = mutableListOf<SentryEvent>()
        // Events are collected, then dropped by returning null.
        Sentry.init { it.dsn = "https://key@127.0.0.1/1"; it.setBeforeSend { event, _ -> reported += event; null } }
        startApp()
        val api = inject<IQuanolioApi>()

        // runCatching swallows the error that blockingGet throws for each refused request.
        runCatching { api.postSession(ADSessionRequest(idToken = "")).blockingGet() } // 400
        runCatching { api.postSession(ADSessionRequest(idToken = "unknown-token")).blockingGet() } // refused as usual

        val failedRequests = reported.mapNotNull { it.message?.formatted }.filter { it.startsWith("Failed request") }
        // Only one failed-request report is made, and it is for the 400; the ordinary refusal is
        // not reported.
        assertEquals(listOf(true), failedRequests.map { it.startsWith("Failed request: 400 Bad Request on POST") })
        Sentry.close()
    }
}
