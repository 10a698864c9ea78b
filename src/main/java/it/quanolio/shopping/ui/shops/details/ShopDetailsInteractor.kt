/*
 * Loads shops by id for the details screen and serves them back one at a time. setupDataObjects
 * must succeed before getDataObject can find anything, because it fills the shared
 * dataObjectsList.
 */
package it.quanolio.shopping.ui.shops.details

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import io.reactivex.Single

import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.model.Events

class ShopDetailsInteractor : ViperDetailsInteractor<Shop>(), ShopDetailsContract.Interactor, KoinComponent {

    private val shopRepository: IShopRepository by inject()

    /**
     * The full repository list is filtered, so results keep repository order rather than
     * objectsIds order: ids [3, 1] over shops [1, 2, 3] yield [1, 3]. Ids with no matching shop
     * are dropped silently.
     */
    override fun setupDataObjects(objectsIds: IntArray): Single<List<Shop>> {
        return shopRepository.getShops()
            .map { shops: List<Shop> ->
                shops.filter {
                    it.id in objectsIds
                }
            }
            .doOnSuccess { dataObjects: List<Shop> ->
                dataObjectsList = dataObjects
            }
    }

    /**
     * Linear scan of the cached list. It returns null before setup, for a null id, or when no shop
     * matches.
     */
    override fun getDataObject(integer: Int?): Shop? {
        val dataObjects = dataObjectsList
        if (dataObjects != null) {
            for (c in dataObjects) {
                if (c.id == integer) {
                    return c
                }
            }
        }
        return null
    }

    override fun logObjectDetailsClosed(currentObj: Shop) {
        Events.stopSingle(currentObj)
    }

    override fun logObjectDetailsOpened(newDataObj: Shop) {
        Events.startSingle(newDataObj)
    }

    override fun shouldShowMiddleButton(currentObj: Shop): Boolean {
        return false
    }

    /**
     * Only the URLs that are present are prefetched: the logo thumbnail and the mobile-sized
     * image.
     */
    override fun prefetchObject(objToPrefetch: Shop) {
        val preloadLogoUrl = objToPrefetch.logo?.urls?.thumbnail
        val preloadImageUrl = objToPrefetch.image?.urls?.mobile
        preloadLogoUrl?.let {
            ImageHelper.preFetchImage(it)
        }
        preloadImageUrl?.let { ImageHelper.preFetchImage(it) }
    }
}
