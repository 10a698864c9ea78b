/*
 * Sends the user from the actions modal to other screens, using the related context from
 * getRelatedContext(). Every method does nothing when that context is null. Otherwise it either
 * starts an activity with an explicit Intent or shows a dialog fragment on the activity's
 * supportFragmentManager. The dialog paths cast the context to AppCompatActivity, so they throw
 * ClassCastException if the hosting Activity is not one. The Gson instance is used only to turn a
 * DynamicField into the JSON string that the profile dialog receives.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.completeprofile.CompleteProfileModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.followxshops.FollowShopsActivity
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.QRProgressModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity
import it.quanolio.shopping.ui.receipt.ReceiptScannerActivity
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.util.events.AnalyticsEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActionsModalRouting : BaseRxRouting<Activity>(), ActionsModalContract.Routing, KoinComponent {

    /**
     * Resolved lazily from Koin, so it is first looked up when goToCompleteProfile runs.
     */
    private val gson by inject<Gson>()

    override fun goToScanReceipt() {
        getRelatedContext()?.let {
            it.startActivity(
                Intent(getRelatedContext(), ReceiptScannerActivity::class.java)
            )
        }
    }

    override fun goToCompleteProfile(dynamicField: DynamicField, screenEnum: AnalyticsEvent.ScreenEnum) {
        getRelatedContext()?.let {
            // The explicit TypeToken serializes against the declared DynamicField type, and the
            // dialog is given this JSON string rather than the object itself.
            val jsonProfile = gson.toJson(dynamicField, object : TypeToken<DynamicField>() {}.type)
            // The tag names the fragment in the fragment manager; a second call adds another
            // dialog instance under the same tag.
            CompleteProfileModalDialog.newInstance(jsonProfile, screenEnum)
                .show((it as AppCompatActivity).supportFragmentManager, "CompleteProfileModalDialog")
        }
    }

    override fun goToFollowShops(integer: Int?, title: String) {
        getRelatedContext()?.let {
            val intent = Intent(getRelatedContext(), FollowShopsActivity::class.java).apply {
                // These key strings must match the ones FollowShopsActivity reads; a null goal is
                // still stored under its key.
                putExtra("extra_goal", integer)
                putExtra("extra_title", title)
            }
            it.startActivity(intent)
        }
    }

    override fun goToPointHistory() {
        getRelatedContext()?.let {
            it.startActivity(
                Intent(getRelatedContext(), PointHistoryActivity::class.java)
            )
        }
    }

    override fun goToPointsInfo() {
        getRelatedContext()?.let {
            // The intent comes from the activity's own newIntent factory, which receives the same
            // context used to start it.
            it.startActivity(
                PointsRewardsInfoActivity.newIntent(it)
            )
        }
    }

    override fun goToActionRewardSuccessScreen(
        title: String,
        message: String,
        rewardCardConfig: RowRewardCardConfig
    ) {
        getRelatedContext()?.let {
            val intent = ActionRewardSuccessScreenActivity.newIntent(
                it,
                title,
                message,
                rewardCardConfig
            )
            it.startActivity(intent)
        }
    }

    override fun openQRProgressModal(
        progress: Progress,
        title: String,
        screenEnum: AnalyticsEvent.ScreenEnum,
        config: CardConfig?
    ) {
        getRelatedContext()?.let {
            // Needs an AppCompatActivity for the same reason as goToCompleteProfile; config may be
            // null and is passed through unchanged.
            QRProgressModalDialog.newInstance(title, progress, screenEnum, config)
                .show(
                    (it as AppCompatActivity).supportFragmentManager,
                    "QRProgressModalDialog"
                )
        }
    }

}
