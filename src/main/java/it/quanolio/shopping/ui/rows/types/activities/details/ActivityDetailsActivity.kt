package it.quanolio.shopping.ui.rows.types.activities.details

import android.content.Context
import android.content.Intent
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.rows.types.activities.details.content.ActivityDetailsContentFragment
import it.quanolio.shopping.util.Keys

/**
 * The activity pager: one page per activity of the row or list it was opened from.
 */
class ActivityDetailsActivity :
    ViperDetailsActivity<ActivityDetailsContract.View, RowItem.Activity>(),
    ActivityDetailsContract.View {

    override fun createPresenter(): ViperPresenter<ActivityDetailsContract.View> = ActivityDetailsPresenter()

    override fun createContentFragment(): DetailsContentFragment<RowItem.Activity> = ActivityDetailsContentFragment()

    /**
     * Each page has its own sign-up button.
     */
    override fun getMiddleButtonText(): String? = null

    companion object {
        const val SERIALIZED_CONTENT_KEY = "serializedContent"

        /**
         * Opens [id] among [activityGroupIds]; [serializedContent] is the JSON list of those
         * activities (an activity missing from it is loaded by id).
         */
        fun createIntent(
            context: Context,
            id: Int,
            activityGroupIds: IntArray,
            serializedContent: String,
        ): Intent = Intent(context, ActivityDetailsActivity::class.java).apply {
            putExtra(Keys.SELECTED_OBJECT_ID, id)
            putExtra(Keys.DETAILS_OBJECTS_IDS, activityGroupIds)
            putExtra(SERIALIZED_CONTENT_KEY, serializedContent)
        }
    }
}
