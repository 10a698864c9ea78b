/*
 * Groups the reward pager's view, interactor and routing types, and through Module supplies the
 * implementations the presenter creates.
 */
package it.quanolio.shopping.ui.rewards.details

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface RewardDetailsContract {
    interface View : ViperDetailsView<RowItem.Reward>

    /**
     * setSerializedRewards must be called before the objects are loaded, or every reward is
     * fetched by id.
     */
    interface Interactor : IViperDetailsInteractor<RowItem.Reward> {
        /**
         * The rewards the screen was started with, as the JSON list of its intent.
         */
        fun setSerializedRewards(serializedContent: String?)
    }

    interface Routing : IViperDetailsRouting

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the inherited interactor when it is non-null, otherwise a new
             * RewardDetailsInteractor on each call.
             */
            override fun interactor(): Interactor = interactor ?: RewardDetailsInteractor()

            /**
             * Same pattern as interactor(): the inherited routing if set, else a fresh
             * RewardDetailsRouting.
             */
            override fun routing(): Routing = routing ?: RewardDetailsRouting()
        }
    }
}
