package it.quanolio.shopping.ui.rows.helper

import interactor.ViperInteractor

/**
 * Adds list event logging to the interactor's attach and detach contract.
 */
interface ViperEpoxyListInteractor<DataType> : ViperInteractor, IViperListEventsLogger<DataType> {
    override fun attach()

    override fun detach(isRotating: Boolean)
}
