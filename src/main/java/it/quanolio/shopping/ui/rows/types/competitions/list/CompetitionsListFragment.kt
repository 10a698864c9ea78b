/*
 * Renders each competition as an Epoxy row. Each row pushes its clicks, visibility changes and
 * binds into the base fragment's uiEvents and viewHolderEvents streams, which feed the presenter
 * created here. The layout ids point the base class at the top bar and the recycler view.
 */
package it.quanolio.shopping.ui.rows.types.competitions.list

import com.airbnb.epoxy.ModelCollector
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.ui.rows.types.competitions.list.view.CompetitionsListItem_
import org.koin.android.ext.android.inject

class CompetitionsListFragment : EpoxyListFragment<CompetitionsListContract.View, RowItem.Competition>(),
    CompetitionsListContract.View {

    /**
     * Read each time a row is built, to decide whether the row shows points.
     */
    private val appStrategiesFactory: AppStrategiesFactory by inject()

    override val topBarRes: Int get() = R.id.topBar
    override val epoxyRecyclerViewRes: Int get() = R.id.epoxyRv
    override fun getLayoutId(): Int = R.layout.fragment_list_with_appbar

    override fun createPresenter(): ViperPresenter<CompetitionsListContract.View> = CompetitionsListPresenter()

    /**
     * The model id comes from the position, so index 3 becomes "competition id 3". A row therefore
     * keeps its Epoxy identity by place, not by competition. The holder's hash code keys the
     * visibility and bind events.
     */
    override fun ModelCollector.createItemView(index: Int, item: Loadable<RowItem.Competition>) {
        add(
            CompetitionsListItem_()
                .id("competition id $index")
                .item(item)
                .showPoints(appStrategiesFactory.isPointsEnabled)
                .clickAction { uiEvents.onNext(AllListUiEvents.ItemClicked(item)) }
                .onVisibilityStateChanged { _, holder: RowSingleViewHolder, visibilityState: Int ->
                    viewHolderEvents.onNext(
                        EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState)
                    )
                }
                .onBind { _, holder: RowSingleViewHolder, _: Int ->
                    viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
                }
        )
    }
}
