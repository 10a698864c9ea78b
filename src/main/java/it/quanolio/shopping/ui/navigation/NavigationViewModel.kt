/*
 * Carries navigation destinations from a view model to a collector through a channel, so each
 * destination is received once.
 */
package it.quanolio.shopping.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

open class NavigationViewModel<T : ScreenDestination> : ViewModel() {
    /**
     * An unbuffered channel: each send suspends in viewModelScope until a collector takes it, so
     * events sent with no collector wait rather than being dropped.
     */
    private val _navigationChannel = Channel<T>()
    val navigationChannel: Flow<T> = _navigationChannel.receiveAsFlow()

    internal fun emitNavigationEvent(destination: T) {
        viewModelScope.launch {
            _navigationChannel.send(destination)
        }
    }
}
