/*
 * Parcelable pair of push ids; either is null when its data key is missing.
 */
package it.quanolio.shopping.factory.strategies.push

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class PushMessageIds(val guestPushMessageId: String?, val pushMessageId: String?) : Parcelable
