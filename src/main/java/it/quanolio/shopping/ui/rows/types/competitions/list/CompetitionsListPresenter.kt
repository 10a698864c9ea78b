package it.quanolio.shopping.ui.rows.types.competitions.list

import io.reactivex.Observable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter

class CompetitionsListPresenter :
    BaseViperListPresenter<RowItem.Competition, CompetitionsListContract.View, CompetitionsListContract.Interactor, CompetitionsListContract.Routing>() {

    /** The last loaded list, so a click can pass every item and its id to the details screen. */
    private val listItems = mutableListOf<RowItem.Competition>()

    override fun getData(dataUrl: String, extraDataUrl: String?): Observable<List<RowItem.Competition>> {
        return interactor.getItems(dataUrl)
            .doOnSuccess {
                listItems.clear()
                listItems.addAll(it)
            }
            .toObservable()
    }

    override fun createInteractor() = CompetitionsListContract.Module.interactor()

    override fun createRouting() = CompetitionsListContract.Module.routing()

    override fun handleItemClick(item: RowItem.Competition) {
        routing.goToCompetitionDetails(item.id, listItems.map { it.id }.toIntArray(), listItems)
    }

    /** Reloaded on every resume, so a competition taken part in shows as such. */
    override val loadDataEventType: Class<AllListUiEvents.OnResume> = AllListUiEvents.OnResume::class.java
}
