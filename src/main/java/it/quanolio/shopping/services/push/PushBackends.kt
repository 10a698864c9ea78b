/*
 * Fetches the current Firebase messaging token and passes it to each notification strategy from
 * the app strategies factory.
 */
package it.quanolio.shopping.services.push

import com.google.firebase.messaging.FirebaseMessaging

import it.quanolio.shopping.factory.AppStrategiesFactory

fun updatePushBackends() {
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (!task.isSuccessful) return@addOnCompleteListener

        // A failed task or a null token is dropped, with no retry.
        task.result?.let {
            updatePushBackends(it)
        }
    }
}

fun updatePushBackends(token: String) {
    AppStrategiesFactory.instance.notificationStrategy.forEach {
        it.newPushToken(token)
    }
}
