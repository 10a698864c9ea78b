/*
 * Parcelable bundle pairing a push's ids with the action chosen for it.
 */
package it.quanolio.shopping.factory.strategies.push

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class QuanolioPushData(val pushIds: PushMessageIds, val action: NotificationAction) : Parcelable
