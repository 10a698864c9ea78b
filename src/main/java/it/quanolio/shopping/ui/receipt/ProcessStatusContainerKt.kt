@file:JvmName("ProcessStatusContainerKt")

package it.quanolio.shopping.ui.receipt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner

@Composable
fun LifecycleOwner.observeProgressStatusEvents(viewModel: IProcessStatusDelegate) {
    val context = LocalContext.current
    // Kept across recompositions; the dialog itself is found by tag.
    val container = remember { ProcessStatusContainer(context) }

    // Each new state value recomposes and reruns this block, so show or hide runs on every change.
    // The initial null finds no fragment and does nothing.
    viewModel.processStatusState.collectAsState().let {
        // Observe the state to trigger recompositions
        val value = it.value
        if (value != null) {
            // Show the process status UI based on the model state
            container.showProcessStatus(value)
        } else {
            // Hide the process status UI when null
            container.hideProcessStatus()
        }
    }
}
