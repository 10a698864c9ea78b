/*
 * Presenter of the reward pager. Beyond the base presenter, it passes the intent's serialized
 * rewards to the interactor and takes the interactor and routing from the contract's Module.
 */
package it.quanolio.shopping.ui.rewards.details

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class RewardDetailsPresenter :
    ViperDetailsPresenter<RowItem.Reward, RewardDetailsContract.View, RewardDetailsContract.Interactor, RewardDetailsContract.Routing>() {

    /**
     * The interactor gets the intent's rewards before the pager loads its objects.
     */
    override fun attachView(view: RewardDetailsContract.View?) {
        // With no view, no args or no such key, nothing is passed, so the interactor keeps its
        // empty list and loads every reward by id.
        view?.args?.getString(RewardDetailsActivity.SERIALIZED_CONTENT_KEY)
            ?.let(interactor::setSerializedRewards)
        super.attachView(view)
    }

    /**
     * Called by the base presenter; the Module decides whether a preset instance is reused.
     */
    override fun createInteractor(): RewardDetailsContract.Interactor = RewardDetailsContract.Module.interactor()

    override fun createRouting(): RewardDetailsContract.Routing = RewardDetailsContract.Module.routing()
}
