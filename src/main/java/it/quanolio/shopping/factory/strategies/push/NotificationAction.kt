/*
 * Describes what a push should lead to: opening a raw deep link, showing a plain message, or
 * showing a point-success message, each kept Parcelable.
 */
package it.quanolio.shopping.factory.strategies.push

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed interface NotificationAction : Parcelable {
    @Parcelize
    data class Deeplink(val rawDeeplink: String) : NotificationAction

    @Parcelize
    data class Message(val title: String?, val message: String) : NotificationAction

    @Parcelize
    data class PointSuccess(val title: String?, val message: String) : NotificationAction
}
