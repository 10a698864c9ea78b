/*
 * Wires the competition pager's VIPER parts together. View and Routing add nothing to their base
 * interfaces, and Interactor only adds the setter for the intent's competition list. Module
 * returns the interactor or routing it already holds when one is set, and otherwise creates a new
 * CompetitionDetailsInteractor or CompetitionDetailsRouting.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface CompetitionDetailsContract {
    interface View : ViperDetailsView<RowItem.Competition>

    interface Interactor : IViperDetailsInteractor<RowItem.Competition> {
        /**
         * The competitions the screen was started with, as the JSON list of its intent.
         */
        fun setSerializedCompetitions(serializedContent: String?)
    }

    interface Routing : IViperDetailsRouting

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: CompetitionDetailsInteractor()

            override fun routing(): Routing = routing ?: CompetitionDetailsRouting()
        }
    }
}
