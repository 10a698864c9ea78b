/*
 * Declares the view, interactor and routing roles of the activities list screen, plus a module
 * that supplies their implementations. The module returns the interactor or routing field
 * inherited from BaseModule when it is non-null; otherwise it builds a new
 * ActivitiesListInteractor or ActivitiesListRouting on every call.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface ActivitiesListContract {
    interface View : ViperEpoxyListView<RowItem.Activity>
    interface Interactor : ViperEpoxyListInteractor<RowItem.Activity> {
        fun getItems(dataUrl: String): Single<List<RowItem.Activity>>
    }
    interface Routing : ViperRxRouting<android.app.Activity> {
        /**
         * Besides the chosen activityId, the details screen receives every id in list order and
         * the full item list.
         */
        fun goToActivityDetails(activityId: Int, idsToLoad: IntArray, allItems: List<RowItem.Activity>)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = interactor ?: ActivitiesListInteractor()

            override fun routing() = routing ?: ActivitiesListRouting()
        }
    }
}
