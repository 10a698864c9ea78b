/*
 * Opens the reward success screen for the completed follow action, then finishes the follow-shops
 * activity. Nothing happens when relatedContext is null.
 */
package it.quanolio.shopping.ui.home.check_in.actions.followxshops

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

class FollowShopsRouting : BaseRxRouting<Activity>(), FollowShopsContract.Routing {

    override fun goToActionRewardSuccessScreen(
        title: String,
        message: String,
        rewardCardConfig: RowRewardCardConfig
    ) {
        // The success activity is started before finish(), so it is already launched when this
        // screen closes.
        relatedContext?.let {
            it.startActivity(
                ActionRewardSuccessScreenActivity.newIntent(it, title, message, rewardCardConfig)
            )
            // The action is complete, so the screen closes behind the celebration.
            it.finish()
        }
    }
}
