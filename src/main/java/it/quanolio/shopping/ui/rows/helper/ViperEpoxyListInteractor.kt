/*
 * Combines the Moviper Rx interactor contract with IViperListEventsLogger for one DataType.
 */
package it.quanolio.shopping.ui.rows.helper

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor

interface ViperEpoxyListInteractor<DataType> : ViperRxInteractor, IViperListEventsLogger<DataType> {
    override fun attach()

    override fun detach(isRotating: Boolean)
}
