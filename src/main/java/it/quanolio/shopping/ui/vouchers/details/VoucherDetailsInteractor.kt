/*
 * Loads the local guest's vouchers as details models and keeps them so later lookups by id can
 * find them. Opening and closing a voucher are logged as paired start and stop events, and each
 * voucher's image can be fetched ahead of time. setupDataObjects must finish before getDataObject
 * can find anything.
 */
package it.quanolio.shopping.ui.vouchers.details

import io.reactivex.Single
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VoucherDetailsInteractor :
    ViperDetailsInteractor<VoucherDetails>(), VoucherDetailsContract.Interactor, KoinComponent {

    private val guestRepository: IGuestRepository by inject()

    override fun setupDataObjects(objectsIds: IntArray): Single<List<VoucherDetails>> =
        Single.fromCallable {
            // A missing local guest or a null voucher list gives an empty list, not an error.
            guestRepository.getLocalGuest()?.vouchers
                ?: emptyList()
        }.map {
            it.map { v -> VoucherDetails(v) }
        }
            .doOnSuccess { dataObjectsList = it }

    override fun logObjectDetailsOpened(newDataObj: VoucherDetails) {
        Events.startSingle(newDataObj)
    }

    override fun logObjectDetailsClosed(currentObj: VoucherDetails) {
        Events.stopSingle(currentObj)
    }

    // Objects are looked up by the hash code of their string id.
    override fun getDataObject(id: Int?): VoucherDetails? =
        dataObjectsList?.firstOrNull { it.id.hashCode() == id }

    override fun shouldShowMiddleButton(currentObj: VoucherDetails): Boolean = false

    override fun prefetchObject(objToPrefetch: VoucherDetails) {
        // imageUrl can be null when the voucher has no mobile image.
        ImageHelper.preFetchImage(objToPrefetch.imageUrl)
    }
}
