package it.quanolio.shopping.deeplink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a deep link or a push tap should take the user once the main screen is up.
 * Parcelable because it travels inside [DeepLink] to the transient deep-link activity.
 */
sealed class DeeplinkDestination : Parcelable

/** Nothing to route to. */
@Parcelize
object NoDestination : DeeplinkDestination()

/** Switch the main screen to the bottom-navigation tab with this id. */
@Parcelize
data class BottomNavDestination(val navItemId: Int) : DeeplinkDestination()

/** Show a plain alert with the push message. */
@Parcelize
data class SimpleMessageDialog(val title: String?, val message: String) : DeeplinkDestination()

/** Show the points celebration with the push message (signed-in users only). */
@Parcelize
data class PointSuccessMessageDialog(val title: String?, val message: String) : DeeplinkDestination()

/**
 * A destination that needs its own screen: the object is loaded by id in the transient deep-link
 * activity, which then opens its details screen.
 */
sealed class NewScreenDestination : DeeplinkDestination() {
    abstract val id: String

    @Parcelize
    data class Reward(override val id: String) : NewScreenDestination()

    @Parcelize
    data class Activity(override val id: String) : NewScreenDestination()

    @Parcelize
    data class Competition(override val id: String) : NewScreenDestination()

    @Parcelize
    data class Post(override val id: String) : NewScreenDestination()

    @Parcelize
    data class Shop(override val id: String) : NewScreenDestination()

    @Parcelize
    data class Game(override val id: String) : NewScreenDestination()
}
