/*
 * Contract for a push handler: shouldHandlePush decides whether pushReceived takes the message,
 * and newPushToken receives new tokens.
 */
package it.quanolio.shopping.factory.strategies.push

import com.google.firebase.messaging.RemoteMessage

interface NotificationStrategy {
    fun init()

    fun pushReceived(remoteMessage: RemoteMessage)

    fun shouldHandlePush(remoteMessage: RemoteMessage): Boolean

    fun newPushToken(token: String)
}
