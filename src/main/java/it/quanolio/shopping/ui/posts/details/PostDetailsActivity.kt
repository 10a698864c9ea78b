/*
 * Hosts the details pager for posts, showing each post in a web view fragment with a shop button
 * in the middle slot. Callers build the launch intent with createIntent, and createPresenter reads
 * the serialized post list back from it and hands it to the presenter. The presenter drives the
 * screen through the View methods for loading and dialog state. Button taps in alert dialogs flow
 * back to it as events on uiEvents.
 */
package it.quanolio.shopping.ui.posts.details

import android.content.Context
import android.content.Intent

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.posts.PostWebviewFragment

class PostDetailsActivity : ViperDetailsActivity<PostDetailsContract.View, RowItem.Post>(),
    PostDetailsContract.View {

    companion object {
        /**
         * Key shared by createIntent and createPresenter, so both sides stay in step only while
         * they use this constant.
         */
        private const val SERIALIZED_DETAILS_LIST = "serialized_details_list"
        fun createIntent(
            context: Context,
            selectedObjectId: Int,
            idsToLoad: IntArray,
            allItemsSerialized: String,
        ) = Intent(context, PostDetailsActivity::class.java).apply {
            putExtra("selectedObjectId", selectedObjectId)
            putExtra("detailsObjectsIds", idsToLoad)
            putExtra(SERIALIZED_DETAILS_LIST, allItemsSerialized)
        }
    }

    /**
     * A PublishSubject delivers only items emitted after a subscription, so a dialog click made
     * before the presenter subscribes is lost.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()

    private val progressDialogDelegate: ISupportProgressDialogDelegate by lazy {
        ProgressDialogDelegate(context)
    }

    /**
     * Created on the first dialog update; each button press becomes a DialogButtonClicked event
     * carrying the dialog type and the button type.
     */
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        AlertDialogDelegate(context) { dialogType, dialogButtonType ->
            uiEvents.onNext(PostDetailsEvent.DialogButtonClicked(dialogType, dialogButtonType))
        }
    }

    override fun createPresenter(): PostDetailsPresenter {
        return PostDetailsPresenter(
            intent.getStringExtra(SERIALIZED_DETAILS_LIST)
        )
    }

    override fun createContentFragment(): DetailsContentFragment<RowItem.Post> =
            PostWebviewFragment()

    override fun getMiddleButtonText(): String {
        return getString(R.string.go_to_shop)
    }

    override fun hideLoading() {
        progressDialogDelegate.dismiss()
    }

    override fun showLoading() {
        progressDialogDelegate.show()
    }

    override fun updateAlertDialog(state: AlertDialogState) {
        alertDialogDelegate.handleDialogsState(state)
    }
}
