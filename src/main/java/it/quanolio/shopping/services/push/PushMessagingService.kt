package it.quanolio.shopping.services.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import it.quanolio.shopping.factory.AppStrategiesFactory

/**
 * Firebase hands pushes and new tokens to this service; each push goes to the notification
 * strategies that claim it, each token to all of them.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppStrategiesFactory.instance.notificationStrategy
            .filter { it.shouldHandlePush(remoteMessage) }
            .forEach { it.pushReceived(remoteMessage) }
    }

    override fun onNewToken(token: String) {
        updatePushBackends(token)
    }
}
