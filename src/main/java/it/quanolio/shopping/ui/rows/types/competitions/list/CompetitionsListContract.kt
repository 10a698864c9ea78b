/*
 * Declares the view, interactor and routing of the competitions list. The module's companion
 * returns the interactor or routing stored in BaseModule when one is set, and builds a new
 * instance otherwise.
 */
package it.quanolio.shopping.ui.rows.types.competitions.list

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface CompetitionsListContract {
    interface View : ViperEpoxyListView<RowItem.Competition>

    interface Interactor : ViperEpoxyListInteractor<RowItem.Competition> {
        fun getItems(dataUrl: String): Single<List<RowItem.Competition>>
    }

    interface Routing : ViperRxRouting<android.app.Activity> {
        /**
         * idsToLoad and allItems carry the whole loaded list to the details screen, and
         * competitionId is the one to open first.
         */
        fun goToCompetitionDetails(competitionId: Int, idsToLoad: IntArray, allItems: List<RowItem.Competition>)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = interactor ?: CompetitionsListInteractor()

            override fun routing() = routing ?: CompetitionsListRouting()
        }
    }
}
