/*
 * Renders the game list as an Epoxy list inside a fragment whose layout provides a top bar and an
 * Epoxy recycler view. For each loadable game it builds a GamesListItem_ model and wires its
 * callbacks to the fragment's streams. Clicks go to uiEvents as ItemClicked. Visibility changes
 * and binds go to viewHolderEvents, tagged with the holder's hash code and the loadable game.
 */
package it.quanolio.shopping.ui.rows.types.games.list

import com.airbnb.epoxy.ModelCollector
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.ui.rows.types.games.list.view.GamesListItem_
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class GameListFragment : EpoxyListFragment<GameListContract.View, RowItem.Game>(),
    GameListContract.View {

    override fun createPresenter(): ViperPresenter<GameListContract.View> = GameListPresenter()
    override fun ModelCollector.createItemView(i: Int, item: Loadable<RowItem.Game>) {
        GamesListItem_().apply {
            // The id comes only from the position i, so Epoxy treats whatever model sits at a
            // given index as the same item across rebuilds.
            id("game id $i")
            item(item)
            clickAction { uiEvents.onNext(AllListUiEvents.ItemClicked(data = item)) }
            // The Epoxy visibility state is passed on as position, and the holder's hash code
            // identifies which view holder reported it.
            onVisibilityStateChanged { _, holder: RowSingleViewHolder, visibilityState ->
                viewHolderEvents.onNext(
                    EpoxyViewHolderEvent.VisibilityChanged(
                        viewHolderHashcode = holder.hashCode(),
                        loadable = item,
                        position = visibilityState
                    )
                )
            }
            onBind { _, holder: RowSingleViewHolder, _ ->
                viewHolderEvents.onNext(
                    EpoxyViewHolderEvent.Bound(
                        viewHolderHashcode = holder.hashCode(),
                        loadable = item,
                    )
                )
            }
            // Configuring the model shows nothing by itself; it joins the list only once added to
            // the receiving ModelCollector.
            this@createItemView.add(this)
        }
    }

    override val topBarRes: Int get() = R.id.topBar
    override val epoxyRecyclerViewRes: Int get() = R.id.epoxyRv
    override fun getLayoutId(): Int = R.layout.fragment_list_with_appbar
}
