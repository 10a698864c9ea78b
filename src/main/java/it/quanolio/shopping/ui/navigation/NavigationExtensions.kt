/*
 * Lets a lifecycle owner pass each destination emitted by a NavigationViewModel to a callback.
 */
package it.quanolio.shopping.ui.navigation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

fun <T : ScreenDestination> LifecycleOwner.observeNavigationEvents(
    viewModel: NavigationViewModel<T>,
    handleDestination: (T) -> Unit
) {
    // Collection pauses whenever the owner is not resumed, so destinations wait in the channel
    // until the screen resumes.
    lifecycleScope.launchWhenResumed {
        viewModel.navigationChannel.collect { destination ->
            handleDestination(destination)
        }
    }
}
