/*
 * Holds the current process status as a nullable state flow: a model means the status should be
 * shown, and null means hidden. Observers read it through the read-only processStatusState view.
 */
package it.quanolio.shopping.ui.receipt

import it.quanolio.shopping.util.status.ProcessStatusModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ProcessStatusDelegate : IProcessStatusDelegate {
    private val _processStatusState = MutableStateFlow<ProcessStatusModel?>(null)

    // Expose the state as StateFlow
    override val processStatusState: StateFlow<ProcessStatusModel?>
        get() = _processStatusState.asStateFlow()

    override fun hideProcessStatus() {
        _processStatusState.value = null
    }

    override fun showProcessStatus(model: ProcessStatusModel) {
        _processStatusState.value = model
    }
}
