package it.quanolio.shopping.deeplink

import android.net.Uri
import it.quanolio.shopping.util.events.IEventsLogger
import timber.log.Timber

/**
 * Reads a deep link of the form `<scheme>://<host>/<target>[/<id>][?mall_id=<id>]`:
 * * `home`, `shops`, `rewards`, `more` switch to that bottom-navigation tab;
 * * `reward`, `activity`, `competition`, `post`, `shop`, `game` followed by an id open that item;
 * * `mall_id` asks for that mall first.
 * The target may also stand in the host (`<scheme>://reward/12`).
 */
class DecodeDeeplinkUriUseCase(
    private val logger: IEventsLogger,
) : IDecodeDeeplinkUriUseCase {

    override fun invoke(uri: Uri): DeepLink {
        val segments = uri.pathSegments.orEmpty()
            .let { path -> if (uri.host in TARGETS) listOfNotNull(uri.host) + path else path }
        val target = segments.getOrNull(0)?.lowercase()
        val id = segments.getOrNull(1)
        val mallId = uri.getQueryParameter(MALL_ID_PARAM)?.takeIf { it.isNotBlank() }

        val destination = when (target) {
            "home" -> BottomNavDestination(NAV_HOME)
            "shops" -> BottomNavDestination(NAV_SHOPS)
            "rewards" -> BottomNavDestination(NAV_REWARDS)
            "more" -> BottomNavDestination(NAV_MORE)
            "reward" -> id?.let { NewScreenDestination.Reward(it) }
            "activity" -> id?.let { NewScreenDestination.Activity(it) }
            "competition" -> id?.let { NewScreenDestination.Competition(it) }
            "post" -> id?.let { NewScreenDestination.Post(it) }
            "shop" -> id?.let { NewScreenDestination.Shop(it) }
            "game" -> id?.let { NewScreenDestination.Game(it) }
            else -> null
        } ?: NoDestination.also {
            if (mallId == null) Timber.w("Deep link names no known destination: %s", uri)
        }
        return DeepLink(destination, mallId)
    }

    private companion object {
        const val MALL_ID_PARAM = "mall_id"

        // The ids of the bottom-navigation items (NavItems).
        const val NAV_HOME = 1
        const val NAV_SHOPS = 2
        const val NAV_REWARDS = 3
        const val NAV_MORE = 4

        val TARGETS = setOf(
            "home", "shops", "rewards", "more",
            "reward", "activity", "competition", "post", "shop", "game"
        )
    }
}
