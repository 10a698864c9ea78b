/*
 * Supplies post data and side services to the details screen. It decodes the post list from a JSON
 * string given through setData, looks posts up by id, fetches post HTML and shops, and reports
 * view and click analytics. setData has to run before setupDataObjects, because that method reads
 * the lateinit string, which throws UninitializedPropertyAccessException if unset. Background
 * prefetches are collected in one CompositeDisposable that detach disposes.
 */
package it.quanolio.shopping.ui.posts.details

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.ui.posts.IGetPostHtmlUseCase
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.subscribeSafe

import timber.log.Timber

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PostDetailsInteractor :
        ViperDetailsInteractor<RowItem.Post>(), PostDetailsContract.Interactor, KoinComponent {

    /**
     * Once disposed, a CompositeDisposable disposes any subscription added later at once, so
     * prefetches requested after detach are cancelled immediately.
     */
    private val disposable = CompositeDisposable()

    private val getHtml: IGetPostHtmlUseCase by inject()
    private val gson: Gson by inject()
    private val shopRepository: IShopRepository by inject()

    override fun attach() {
        super.attach()
    }

    override fun detach(isFinishing: Boolean) {
        super.detach(isFinishing)
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private lateinit var serializedItems: String
    /**
     * The list comes only from serializedItems. Single.just evaluates fromJson when this method is
     * called, not on subscription, so a JSON error is thrown to the caller rather than emitted as
     * onError.
     */
    override fun setupDataObjects(objectsIds: IntArray) =
            Single.just(
                gson.fromJson<List<RowItem.Post>>(
                    serializedItems,
                    object : TypeToken<List<RowItem.Post>>() {}.type
                )
            )
                    .doOnSuccess {
                        dataObjectsList = it
                    }

    /**
     * Returns null when the list isn't set yet, when objectId is null, or when no post matches;
     * otherwise returns the first post with that id.
     */
    override fun getDataObject(objectId: Int?) = dataObjectsList?.find { it.id == objectId }

    override fun logObjectDetailsClosed(currentObj: RowItem.Post) {
        Timber.d("stopping to track ${currentObj.name}")
        Events.stopPostDetailView(currentObj)
    }

    override fun logObjectDetailsOpened(newDataObj: RowItem.Post) {
        Events.startPostDetailView()
        Timber.d("starting to track ${newDataObj.name}")
    }

    override fun prefetchObject(objToPrefetch: RowItem.Post) {
        // Both callbacks are empty, so the fetched HTML and any error are dropped.
        disposable.add(getPostHtml(objToPrefetch).subscribeOn(Schedulers.io()).subscribeSafe({}, {}))
    }

    override fun shouldShowMiddleButton(currentObj: RowItem.Post) = currentObj.shopId != null

    override fun getPostHtml(post: RowItem.Post) = getHtml(post)
    override fun getShopForPost(shopId: Int) = shopRepository.getShopById(shopId)
    override fun logMiddleButtonClicked(shop: Shop, post: RowItem.Post) {
        Events.clickedToShop(shop, post)
    }

    override fun setData(serializedItems: String) {
        this.serializedItems = serializedItems
    }
}
