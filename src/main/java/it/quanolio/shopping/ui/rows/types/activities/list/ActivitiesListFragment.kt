/*
 * Shows the activities list in an Epoxy recycler view below a top bar, driven by its own
 * ActivitiesListPresenter. Each loadable item becomes one ActivitiesListItem_ model. A click on
 * that model is pushed onto uiEvents as ItemClicked. Bind and visibility callbacks are pushed onto
 * viewHolderEvents, tagged with the view holder's hash code.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import com.airbnb.epoxy.EpoxyController
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.activities.list.view.ActivitiesListItem_
import it.quanolio.shopping.ui.rows.types.activities.list.view.ActivitiesListViewHolder

class ActivitiesListFragment : EpoxyListFragment<ActivitiesListContract.View, RowItem.Activity>(),
    ActivitiesListContract.View {

    override fun getLayoutId() = R.layout.fragment_list_with_appbar

    override val epoxyRecyclerViewRes get() = R.id.epoxyRv

    override val topBarRes get() = R.id.topBar

    override fun createPresenter() = ActivitiesListPresenter()

    override fun EpoxyController.createItemView(index: Int, item: Loadable<RowItem.Activity>) {
        ActivitiesListItem_()
            .id("activities id $index")
            .item(item)
            .clickAction { uiEvents.onNext(AllListUiEvents.ItemClicked(item)) }
            .onVisibilityStateChanged { _, holder: ActivitiesListViewHolder, visibilityState: Int ->
                viewHolderEvents.onNext(
                    EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState)
                )
            }
            .onBind { _, holder: ActivitiesListViewHolder, _: Int ->
                viewHolderEvents.onNext(
                    EpoxyViewHolderEvent.Bound(holder.hashCode(), item)
                )
            }
            .also { add(it) }
    }
}
