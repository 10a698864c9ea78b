package it.quanolio.shopping.deeplink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A decoded deep link: where to go and, when the link names one, the mall it belongs to (the
 * transient activity switches to that mall first).
 */
@Parcelize
data class DeepLink(
    val destination: DeeplinkDestination,
    val mallId: String? = null,
) : Parcelable
