/*
 * Fetches the activities list through the interactor and keeps the last loaded list, so a click
 * can open the details screen with every item. Loading is tied to OnResume UI events, and each
 * successful load replaces the kept list.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import io.reactivex.Observable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter

class ActivitiesListPresenter :
    BaseViperListPresenter<RowItem.Activity, ActivitiesListContract.View, ActivitiesListContract.Interactor, ActivitiesListContract.Routing>() {

    /**
     * Filled only by getData and empty until the first load succeeds.
     */
    private val listItems = mutableListOf<RowItem.Activity>()
    /**
     * The second argument is not used.
     */
    override fun getData(dataUrl: String, ignoredString: String?): Observable<List<RowItem.Activity>> {
        return interactor.getItems(dataUrl)
            .doOnSuccess {
                listItems.clear()
                listItems.addAll(it)
            }
            .toObservable()
    }

    override fun createInteractor() = ActivitiesListContract.Module.interactor()

    override fun createRouting() = ActivitiesListContract.Module.routing()

    override fun handleItemClick(clickedItem: RowItem.Activity) {
        routing.goToActivityDetails(
            clickedItem.id,
            listItems.map { it.id }.toIntArray(),
            listItems
        )
    }

    override val loadDataEventType: Class<AllListUiEvents.OnResume> = AllListUiEvents.OnResume::class.java

}
