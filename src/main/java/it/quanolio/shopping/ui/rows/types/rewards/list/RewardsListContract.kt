package it.quanolio.shopping.ui.rows.types.rewards.list

import android.app.Activity
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategory
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface RewardsListContract {
    interface View : ViperEpoxyListView<RewardsListItemType> {
        /** True for one category's list, which shows no category chips. */
        fun shouldHideCategories(): Boolean
    }

    interface Interactor : ViperEpoxyListInteractor<RewardsListItemType> {
        /**
         * The category chips (with [category] selected, all rewards when null) followed by the
         * rewards of the selected category.
         */
        fun getItems(dataUrl: String, category: RewardCategory? = null): Single<List<RewardsListItemType>>
    }

    interface Routing : ViperRxRouting<Activity> {
        fun goToRewardDetails(rewardId: Int, idsToLoad: IntArray, allItems: List<RowItem.Reward>)
    }

    class Module {
        /**
         * Hands out the interactor and routing stored in BaseModule when they are set; otherwise
         * each call builds a new instance.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = interactor ?: RewardsListInteractor()

            override fun routing() = routing ?: RewardsListRouting()
        }
    }
}
