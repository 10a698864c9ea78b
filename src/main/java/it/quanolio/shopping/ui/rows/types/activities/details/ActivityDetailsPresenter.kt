/*
 * Presenter of the activity pager. It hands the intent's JSON list of activities to the
 * interactor, then attaches the view through ViperDetailsPresenter.
 */
package it.quanolio.shopping.ui.rows.types.activities.details

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class ActivityDetailsPresenter :
    ViperDetailsPresenter<RowItem.Activity, ActivityDetailsContract.View, ActivityDetailsContract.Interactor, ActivityDetailsContract.Routing>() {

    /**
     * The interactor gets the intent's activities before the pager loads its objects.
     */
    override fun attachView(view: ActivityDetailsContract.View?) {
        // When the view, its args or the key is missing, the interactor keeps the list it already
        // had, which is empty for a new interactor.
        view?.args?.getString(ActivityDetailsActivity.SERIALIZED_CONTENT_KEY)
            ?.let(interactor::setSerializedActivities)
        super.attachView(view)
    }

    /**
     * Both come from the contract's Module, which uses the interactor and routing set on it, if
     * any.
     */
    override fun createInteractor(): ActivityDetailsContract.Interactor = ActivityDetailsContract.Module.interactor()

    override fun createRouting(): ActivityDetailsContract.Routing = ActivityDetailsContract.Module.routing()
}
