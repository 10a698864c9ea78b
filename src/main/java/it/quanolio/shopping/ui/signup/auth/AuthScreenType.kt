package it.quanolio.shopping.ui.signup.auth

import android.os.Parcelable
import it.quanolio.shopping.util.events.AnalyticsEvent
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a type can travel in a Bundle; Loyalty is the fragment's default.
 */
sealed interface AuthScreenType : Parcelable {

    /**
     * Sign-in shown in context, keeping the screen it was opened from.
     */
    @Parcelize
    data class InContext(val openedFrom: AnalyticsEvent.ScreenEnum) : AuthScreenType

    @Parcelize
    object Loyalty : AuthScreenType

    @Parcelize
    object Welcome : AuthScreenType
}
