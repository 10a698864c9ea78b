/*
 * Presenter of the competition pager. It takes its interactor and routing from
 * CompetitionDetailsContract.Module, so any instance held there replaces the defaults. Its only
 * own step runs in attachView.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class CompetitionDetailsPresenter :
    ViperDetailsPresenter<RowItem.Competition, CompetitionDetailsContract.View, CompetitionDetailsContract.Interactor, CompetitionDetailsContract.Routing>() {

    /**
     * The interactor gets the intent's competitions before the pager loads its objects.
     */
    override fun attachView(view: CompetitionDetailsContract.View?) {
        // With a null view or no serialized extra the setter is skipped, and the interactor keeps
        // its current list, empty by default. Every competition is then loaded by id.
        view?.args?.getString(CompetitionDetailsActivity.SERIALIZED_CONTENT_KEY)
            ?.let(interactor::setSerializedCompetitions)
        super.attachView(view)
    }

    override fun createInteractor(): CompetitionDetailsContract.Interactor = CompetitionDetailsContract.Module.interactor()

    override fun createRouting(): CompetitionDetailsContract.Routing = CompetitionDetailsContract.Module.routing()
}
