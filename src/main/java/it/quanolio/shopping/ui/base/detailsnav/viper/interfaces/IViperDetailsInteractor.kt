package it.quanolio.shopping.ui.base.detailsnav.viper.interfaces

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import io.reactivex.Single

interface IViperDetailsInteractor<T> : ViperRxInteractor {

    /** Loads the objects with [objectsIds], in the order the pager shows them. */
    fun setupDataObjects(objectsIds: IntArray): Single<List<T>>

    /** The loaded object with [objectId], or null. */
    fun getDataObject(objectId: Int?): T?

    fun logObjectDetailsOpened(newDataObj: T)

    fun logObjectDetailsClosed(currentObj: T)

    fun shouldShowMiddleButton(currentObj: T): Boolean

    /** Loads ahead what the page of [objToPrefetch] will show. */
    fun prefetchObject(objToPrefetch: T)
}
