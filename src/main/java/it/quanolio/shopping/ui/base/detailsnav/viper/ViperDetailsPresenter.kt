package it.quanolio.shopping.ui.base.detailsnav.viper

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting
import it.quanolio.shopping.util.Keys
import it.quanolio.shopping.util.subscribeSafe

/**
 * Presenter of a details pager. Loads the objects whose ids the screen was started with, opens the
 * page of the selected id, logs each object's details as opened and closed while the user moves
 * between pages, prefetches the neighbouring objects and shows the middle button where the
 * interactor allows it.
 */
abstract class ViperDetailsPresenter<T, V : ViperDetailsView<T>, I : IViperDetailsInteractor<T>, R : IViperDetailsRouting> :
    BaseRxPresenter<V, I, R>() {

    private var dataObjects: List<T> = emptyList()

    /** The object on the page shown; null before the objects are loaded. */
    protected var currentDataObject: T? = null
        private set

    override fun attachView(view: V?) {
        super.attachView(view)
        view ?: return
        routing.attach(ContextHolder { view.context })
        addSubscription(view.pageSelections.subscribeSafe(::onPageSelected))
        addSubscription(view.middleButtonClicks.subscribeSafe { handleMiddleButtonClick() })
        loadDataObjects(view)
    }

    override fun detachView(retainInstance: Boolean) {
        currentDataObject?.let(interactor::logObjectDetailsClosed)
        currentDataObject = null
        super.detachView(retainInstance)
    }

    /** Runs when the middle button is pressed; screens that show the button override it. */
    open fun handleMiddleButtonClick() = Unit

    private fun loadDataObjects(view: V) {
        val args = view.args
        val objectsIds = args?.getIntArray(Keys.DETAILS_OBJECTS_IDS) ?: IntArray(0)
        val selectedObjectId = args?.getInt(Keys.SELECTED_OBJECT_ID)
        addSubscription(
            interactor.setupDataObjects(objectsIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafe { loaded ->
                    dataObjects = loaded
                    if (loaded.isEmpty()) return@subscribeSafe
                    val selectedPosition = interactor.getDataObject(selectedObjectId)
                        ?.let(loaded::indexOf)
                        ?.takeIf { it >= 0 }
                        ?: 0
                    this.view?.showDataObjects(loaded, selectedPosition)
                    onPageSelected(selectedPosition)
                }
        )
    }

    private fun onPageSelected(position: Int) {
        val newDataObject = dataObjects.getOrNull(position) ?: return
        if (newDataObject == currentDataObject) return
        currentDataObject?.let(interactor::logObjectDetailsClosed)
        currentDataObject = newDataObject
        interactor.logObjectDetailsOpened(newDataObject)
        if (interactor.shouldShowMiddleButton(newDataObject)) {
            view?.showMiddleButton()
        } else {
            view?.hideMiddleButton()
        }
        dataObjects.getOrNull(position - 1)?.let(interactor::prefetchObject)
        dataObjects.getOrNull(position + 1)?.let(interactor::prefetchObject)
    }
}
