package it.quanolio.shopping.deeplink

import android.net.Uri
import it.quanolio.shopping.factory.strategies.push.NotificationAction
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import org.koin.java.KoinJavaComponent

/**
 * Keeps the one pending deep-link destination between the app start (splash, which sets it from
 * the launching link or push) and the main screen (which polls it once it is up). Polling hands
 * the destination over and clears it, so it is acted on once.
 */
object DeeplinksManager {

    private val decodeDeeplinkUri: IDecodeDeeplinkUriUseCase by KoinJavaComponent.inject(
        IDecodeDeeplinkUriUseCase::class.java
    )

    private val noDeepLink = DeepLink(NoDestination)

    private var pending: DeepLink = noDeepLink

    @Synchronized
    fun setDestination(producer: DeeplinkDestinationProducer, uri: Uri) {
        pending = decodeDeeplinkUri(uri)
    }

    @Synchronized
    fun setDestination(producer: DeeplinkDestinationProducer, pushData: QuanolioPushData) {
        pending = when (val action = pushData.action) {
            is NotificationAction.Deeplink -> decodeDeeplinkUri(Uri.parse(action.rawDeeplink))
            is NotificationAction.Message -> DeepLink(SimpleMessageDialog(action.title, action.message))
            is NotificationAction.PointSuccess -> DeepLink(PointSuccessMessageDialog(action.title, action.message))
        }
    }

    /**
     * The pending deep link (a [NoDestination] one when there is none); it is cleared.
     */
    @Synchronized
    fun pollDestination(consumer: DeeplinkDestinationConsumer): DeepLink {
        val deepLink = pending
        pending = noDeepLink
        return deepLink
    }
}
