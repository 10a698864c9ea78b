package it.quanolio.shopping.ui.base.detailsnav.viper

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor

abstract class ViperDetailsInteractor<T> : BaseRxInteractor(), IViperDetailsInteractor<T> {

    /** The objects loaded by setupDataObjects; null until it has succeeded. */
    protected var dataObjectsList: List<T>? = null
}
