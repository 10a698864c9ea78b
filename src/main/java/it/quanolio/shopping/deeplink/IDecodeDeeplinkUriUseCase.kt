package it.quanolio.shopping.deeplink

import android.net.Uri

/**
 * Turns a deep-link [Uri] into a [DeepLink]; a link that names nothing known gives
 * [NoDestination].
 */
interface IDecodeDeeplinkUriUseCase {
    operator fun invoke(uri: Uri): DeepLink
}
