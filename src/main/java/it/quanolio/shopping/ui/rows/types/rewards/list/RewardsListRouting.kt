/*
 * Opens the reward details screen with the clicked id, the ids of all listed rewards in list
 * order, and the full reward list serialized to JSON by the injected Gson.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardsListRouting : BaseRxRouting<Activity>(), RewardsListContract.Routing, KoinComponent {

    private val gson by inject<Gson>()

    override fun goToRewardDetails(rewardId: Int, idsToLoad: IntArray, allItems: List<RowItem.Reward>) {
        // Without an attached context nothing is started; the TypeToken keeps the List element
        // type so Gson serializes each entry as RowItem.Reward.
        relatedContext?.let { context ->
            context.startActivity(
                RewardDetailsActivity.createIntent(
                    context,
                    rewardId,
                    idsToLoad,
                    gson.toJson(allItems, object : TypeToken<List<RowItem.Reward>>() {}.type)
                )
            )
        }
    }
}
