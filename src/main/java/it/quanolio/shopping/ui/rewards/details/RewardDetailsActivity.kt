package it.quanolio.shopping.ui.rewards.details

import android.content.Context
import android.content.Intent
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.rewards.details.content.RewardDetailsContentFragment
import it.quanolio.shopping.util.Keys

/**
 * The reward pager: one page per reward of the row or list it was opened from.
 */
class RewardDetailsActivity :
    ViperDetailsActivity<RewardDetailsContract.View, RowItem.Reward>(),
    RewardDetailsContract.View {

    override fun createPresenter(): ViperPresenter<RewardDetailsContract.View> = RewardDetailsPresenter()

    override fun createContentFragment(): DetailsContentFragment<RowItem.Reward> = RewardDetailsContentFragment()

    /**
     * Each page has its own redeem button.
     */
    override fun getMiddleButtonText(): String? = null

    companion object {
        const val SERIALIZED_CONTENT_KEY = "serializedContent"

        /**
         * Opens [id] among [rewardGroupIds]; [serializedContent] is the JSON list of those rewards
         * (a reward missing from it is loaded by id).
         */
        fun createIntent(
            context: Context,
            id: Int,
            rewardGroupIds: IntArray,
            serializedContent: String,
        ): Intent = Intent(context, RewardDetailsActivity::class.java).apply {
            putExtra(Keys.SELECTED_OBJECT_ID, id)
            putExtra(Keys.DETAILS_OBJECTS_IDS, rewardGroupIds)
            putExtra(SERIALIZED_CONTENT_KEY, serializedContent)
        }
    }
}
