/*
 * Routes away from the complete-profile form. It either reopens the actions modal over the host
 * activity or starts the reward success screen. Both paths do nothing when relatedContext is null,
 * and backToActions also needs it to be a FragmentActivity.
 */
package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.util.events.AnalyticsEvent

class CompleteProfileRouting : BaseRxRouting<Activity>(), CompleteProfileContract.Routing {

    override fun backToActions(screenEnum: AnalyticsEvent.ScreenEnum) {
        // The actions modal opens again over the same activity the dialog was shown on.
        (relatedContext as? FragmentActivity)?.let {
            ActionsModalDialog.newInstance(screenEnum).show(it.supportFragmentManager, ACTIONS_MODAL_TAG)
        }
    }

    override fun goToActionRewardSuccessScreen(
        title: String,
        message: String,
        rewardCardConfig: RowRewardCardConfig
    ) {
        relatedContext?.let {
            it.startActivity(
                ActionRewardSuccessScreenActivity.newIntent(it, title, message, rewardCardConfig)
            )
        }
    }

    private companion object {
        /**
         * Tag under which the reopened actions modal is added to the activity's
         * supportFragmentManager.
         */
        const val ACTIONS_MODAL_TAG = "LoyaltyDialogTag"
    }
}
