/*
 * Hosts two lists: a horizontal strip of day buttons backed by MovieDatesAdapter, and the Epoxy
 * list of films set up by EpoxyListFragment. Taps on a day and on a film are pushed as events onto
 * uiEvents. Bind and visibility changes of film rows go onto viewHolderEvents. setDateButtons
 * feeds the strip and can be called at any point, because the adapter exists from construction and
 * is attached to the days RecyclerView in onViewCreated.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieDatesAdapter
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.FilmsListUiEvents
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.films.list.view.FilmsListItem_
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

internal class FilmsListFragment :
    EpoxyListFragment<FilmsListContract.View, MovieItem>(),
    FilmsListContract.View {
    /**
     * Created with the fragment rather than in onViewCreated, so date models can arrive before the
     * view exists. Each tap emits DaysItemClicked carrying the tapped model.
     */
    private val daysAdapter =
        MovieDatesAdapter { dateModel ->
            uiEvents.onNext(FilmsListUiEvents.DaysItemClicked(dateModel))
        }

    override val topBarRes: Int
        get() = R.id.topBar

    override fun getLayoutId(): Int =
        R.layout.films_list_fragment

    override val epoxyRecyclerViewRes: Int
        get() = R.id.films_rv

    override fun createPresenter(): ViperPresenter<FilmsListContract.View> = FilmsListPresenter()

    override fun EpoxyController.createItemView(
        itemIndex: Int,
        item: Loadable<MovieItem>,
    ) {
        // The id comes from the row position, so index 3 is always "films id 3" across rebuilds.
        // Ids stay unique within one build because each index appears once.
        add(
            FilmsListItem_()
                .id(
                    "films id $itemIndex",
                ).item(item)
                .clickAction {
                    // Clicks send the whole Loadable wrapper. The visibility and bind events that
                    // follow identify rows by the hashCode of the view or holder, so a recycled
                    // holder reports under the same key.
                    uiEvents.onNext(AllListUiEvents.ItemClicked(item))
                }.onVisibilityStateChanged { _, view, visibilityState ->
                    viewHolderEvents.onNext(EpoxyViewHolderEvent.VisibilityChanged(view.hashCode(), item, visibilityState))
                }.onBind { _, holder, _ -> viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item)) },
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the base class finishes its own view setup before the days list is
        // wired.
        setupDaysRecyclerView(view.findViewById(R.id.days_rv))
    }

    override fun setDateButtons(dateButtons: List<DateButtonModel>) {
        daysAdapter.setDateModels(dateButtons)
    }

    private fun setupDaysRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager =
                LinearLayoutManager(recyclerView.context).apply {
                    // Horizontal orientation lays the day buttons out as a single scrolling row.
                    orientation = LinearLayoutManager.HORIZONTAL
                }
            adapter = daysAdapter
            // Nested scrolling is turned off, so this strip does not take part in nested scrolling
            // with its parent.
            isNestedScrollingEnabled = false
        }
    }
}
