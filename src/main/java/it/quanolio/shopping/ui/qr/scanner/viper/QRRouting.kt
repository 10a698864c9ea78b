/*
 * Turns the QR scanner's navigation requests into actions on the attached Activity: returning a
 * result intent, opening a success or list screen, or closing. Every method goes through the
 * nullable relatedContext, so each call does nothing when no Activity is attached. The two success
 * routes start the next screen, then set RESULT_OK with no data and finish, so the caller learns
 * of success while the scanner leaves the back stack. goToFindCodes is the only route that keeps
 * the scanner open underneath the new screen.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.app.Activity
import android.content.Intent

import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity
import it.quanolio.shopping.ui.celebration.screen.QrSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.util.events.AnalyticsEvent

class QRRouting : BaseRxRouting<Activity>(), QRContract.Routing {
    override fun closeAndUpdateProgressModal(
        actionName: String,
        progress: Progress,
        config: CardConfig?
    ) {
        // The caller reads the progress, action name and card config back from these three extra
        // keys, so the key strings must match on the receiving side.
        val resultIntent = Intent()
        resultIntent.putExtra("updated_progress_key", progress)
        resultIntent.putExtra("action_name_key", actionName)
        resultIntent.putExtra("action_card_key", config)
        relatedContext?.let {
            // setResult has to come before finish, or the result is not delivered to the Activity
            // that launched the scanner.
            it.setResult(Activity.RESULT_OK, resultIntent)
            it.finish()
        }
    }

    override fun goToActionRewardSuccessScreen(
        title: String,
        message: String,
        rewardCardConfig: RowRewardCardConfig
    ) {
        relatedContext?.let {
            val intent = ActionRewardSuccessScreenActivity.newIntent(
                it,
                title,
                message,
                rewardCardConfig
            )
            it.startActivity(intent)
            // Passing null data means the caller gets only RESULT_OK, with none of the extras that
            // closeAndUpdateProgressModal sends.
            it.setResult(Activity.RESULT_OK, null)
            it.finish()
        }
    }

    override fun goToFindCodes(itemsToShow: List<CardConfig>) {
        relatedContext?.let {
            val title = it.getString(R.string.where_to_find_code)
            ExpandableListActivity.start(
                it,
                title,
                AnalyticsEvent.ScreenEnum.WHERE_TO_FIND_CODES,
                itemsToShow
            )
        }
    }

    override fun goToQRSuccessScreen(message: String) {
        relatedContext?.let {
            val intent = QrSuccessScreenActivity.newIntent(
                it,
                message
            )
            it.startActivity(intent)
            it.setResult(Activity.RESULT_OK, null)
            it.finish()
        }
    }

    override fun closeActivity() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED unless a result
        // was already set earlier.
        relatedContext?.finish()
    }
}
