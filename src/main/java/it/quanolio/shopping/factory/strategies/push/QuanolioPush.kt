/*
 * Turns data pushes into one system notification and sends new device tokens to the backend under
 * the local guest's id. shouldHandlePush checks a marker key before pushReceived is used.
 * pushReceived reads the data map, picks a NotificationAction and hands everything to
 * NotificationBuilder. newPushToken runs an Rx chain that reads the guest and posts the endpoint.
 * init only starts Firebase with the application context.
 */
package it.quanolio.shopping.factory.strategies.push

import android.app.NotificationManager
import android.content.Context

import com.google.firebase.messaging.RemoteMessage

import com.google.firebase.FirebaseApp

import org.koin.mp.KoinPlatformTools

import io.reactivex.Single

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.Endpoint
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.notifications.NotificationBuilder
import it.quanolio.shopping.util.subscribeSafe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Handles pushes flagged with from_quanolio: shows them as notifications and registers the device
 * token for the local guest.
 */
class QuanolioPush : NotificationStrategy, KoinComponent {

    // Resolved through Koin: from the component's own scope if it has one, else from the root scope
    private val guestRepository: IGuestRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IGuestRepository::class, null, null)
    }
    /**
     * Resolved the same way as the guest repository above.
     */
    private val quanolioApi: IQuanolioApi by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IQuanolioApi::class, null, null)
    }

    override fun init() {
        FirebaseApp.initializeApp(QuanolioApplication.appContext)
    }

    override fun newPushToken(token: String) {
        // fromCallable waits until subscription to read the repository; that read runs on the main
        // thread, while the API call after observeOn runs on io. Both handlers passed are empty,
        // so the result and any error are ignored.
        Single.fromCallable {
            guestRepository.getLocalGuest()
        }.subscribeOn(AndroidSchedulers.mainThread())
            .map { it.id }
            .observeOn(Schedulers.io())
            .flatMap { quanolioApi.endpointPosts(Endpoint(it, token)) }
            .subscribeSafe({}, {})
    }

    override fun shouldHandlePush(remoteMessage: RemoteMessage): Boolean {
        // Only the presence of the key counts, so a value such as "false" is still handled.
        return remoteMessage.getData().containsKey(FROM_QUANOLIO_KEY)
    }

    override fun pushReceived(remoteMessage: RemoteMessage) {
        val messageData = remoteMessage.getData()
        // A push without a message is dropped silently; title and deep link may be null.
        val message = messageData[NOTIFICATION_MESSAGE_KEY] ?: return
        val deepLink = messageData[DEEP_LINK_KEY]
        val title = messageData[NOTIFICATION_TITLE_KEY]
        // Each id is looked up separately, so one can be present while the other is null.
        sendNotification(title, message, QuanolioPushData(
            PushMessageIds(
                messageData[GUEST_PUSH_MESSAGE_ID],
                messageData[PUSH_MESSAGE_ID]
            ),
            when (deepLink) {
                // An exact match on "screen=point_success" gives PointSuccess. A missing deep_link
                // gives Message. Any other value, such as "screen=home", is passed on raw as
                // Deeplink.
                POINT_SUCCESS_RAW_DEEP_LINK -> NotificationAction.PointSuccess(title, message)
                null -> NotificationAction.Message(title, message)
                else -> NotificationAction.Deeplink(deepLink)
            }
        ))
    }

    private fun sendNotification(title: String?, message: String, data: QuanolioPushData) {
        val context = QuanolioApplication.appContext
        // The cast allows null; in that case nothing is built or shown.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null) {
            val notification = NotificationBuilder.buildPushNotification(
                context,
                title,
                message,
                data
            )

            // Every push uses the same fixed id, so a newer notification replaces one that is
            // still shown.
            notificationManager.notify(4455, notification)
        }
    }

    companion object {
        const val NOTIFICATION_MESSAGE_KEY = "message"
        const val NOTIFICATION_TITLE_KEY = "title"
        const val QUANOLIO_PUSH_DATA_KEY = "notification_deeplink"
        private const val DEEP_LINK_KEY = "deep_link"
        private const val FROM_QUANOLIO_KEY = "from_quanolio"
        private const val POINT_SUCCESS_RAW_DEEP_LINK = "screen=point_success"
        private const val GUEST_PUSH_MESSAGE_ID = "guest_push_message_id"
        private const val PUSH_MESSAGE_ID = "push_message_id"
    }
}
