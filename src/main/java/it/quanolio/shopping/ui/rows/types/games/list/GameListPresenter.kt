/*
 * Presenter for the games list: the base list presenter asks getData for items, supplied by the
 * interactor, and a clicked game is handed to routing to open its details.
 */
package it.quanolio.shopping.ui.rows.types.games.list

import io.reactivex.Observable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter

class GameListPresenter :
    BaseViperListPresenter<RowItem.Game, GameListContract.View, GameListContract.Interactor, GameListContract.Routing>() {

    override fun getData(dataUrl: String, segmentTag: String?): Observable<List<RowItem.Game>> {
        // toObservable emits the single list and then completes, giving the Observable shape the
        // base presenter expects.
        return interactor.getItems(dataUrl).toObservable()
    }

    override fun createInteractor(): GameListContract.Interactor = GameListContract.Module.interactor()

    override fun createRouting(): GameListContract.Routing = GameListContract.Module.routing()

    override fun handleItemClick(clickedItem: RowItem.Game) = routing.goToGameDetails(clickedItem)
}
