/*
 * Contract for showing and hiding a process status, with the current model, possibly null, exposed
 * as a StateFlow.
 */
package it.quanolio.shopping.ui.receipt

import kotlinx.coroutines.flow.StateFlow

import it.quanolio.shopping.util.status.ProcessStatusModel

interface IProcessStatusDelegate {
    val processStatusState: StateFlow<ProcessStatusModel?>
    fun showProcessStatus(model: ProcessStatusModel)
    fun hideProcessStatus()
}
