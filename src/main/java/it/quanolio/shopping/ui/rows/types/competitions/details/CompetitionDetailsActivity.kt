package it.quanolio.shopping.ui.rows.types.competitions.details

import android.content.Context
import android.content.Intent
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.rows.types.competitions.details.content.CompetitionDetailsContentFragment
import it.quanolio.shopping.util.Keys

/**
 * The competition pager: one page per competition of the row or list it was opened from.
 */
class CompetitionDetailsActivity :
    ViperDetailsActivity<CompetitionDetailsContract.View, RowItem.Competition>(),
    CompetitionDetailsContract.View {

    override fun createPresenter(): ViperPresenter<CompetitionDetailsContract.View> = CompetitionDetailsPresenter()

    override fun createContentFragment(): DetailsContentFragment<RowItem.Competition> = CompetitionDetailsContentFragment()

    /**
     * Each page has its own take-part button.
     */
    override fun getMiddleButtonText(): String? = null

    companion object {
        const val SERIALIZED_CONTENT_KEY = "serializedContent"

        /**
         * Opens [id] among [competitionGroupIds]; [serializedContent] is the JSON list of those
         * competitions (a competition missing from it is loaded by id).
         */
        fun createIntent(
            context: Context,
            id: Int,
            competitionGroupIds: IntArray,
            serializedContent: String,
        ): Intent = Intent(context, CompetitionDetailsActivity::class.java).apply {
            putExtra(Keys.SELECTED_OBJECT_ID, id)
            putExtra(Keys.DETAILS_OBJECTS_IDS, competitionGroupIds)
            putExtra(SERIALIZED_CONTENT_KEY, serializedContent)
        }
    }
}
