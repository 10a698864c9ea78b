/*
 * Runs a shop subscription sync on the process lifecycle events create, start, pause and destroy.
 * The manager is injected lazily by Koin, so Koin must be started before the first event arrives.
 */
package it.quanolio.shopping

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager

class AppLifecycleListener : DefaultLifecycleObserver, KoinComponent {

    private val shopSubscriptionsManager: IShopSubscriptionsManager by inject()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Only this first sync asks for listeners to be registered; later syncs use the defaults.
        shopSubscriptionsManager.syncSubscriptions(registerListeners = true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // dispose runs only inside the success callback. The manager stays usable until the sync
        // ends, and a failed sync leaves it undisposed.
        shopSubscriptionsManager
                .syncSubscriptions(
                        onSyncSuccess = { shopSubscriptionsManager.dispose() }
                )
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        shopSubscriptionsManager.syncSubscriptions()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        shopSubscriptionsManager.syncSubscriptions()
    }
}
