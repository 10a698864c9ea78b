/*
 * Drives the post details screen. The optional id goes to the interactor at construction, and a
 * middle-button click loads the shop for the current post, then logs the click and routes to that
 * shop. A failed load opens a try-again dialog whose positive button repeats the load. Dialog
 * clicks are only observed once attachView has run.
 */
package it.quanolio.shopping.ui.posts.details

import io.reactivex.Observable
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.subscribeSafe

class PostDetailsPresenter(dataObjectId: String?) :
    ViperDetailsPresenter<RowItem.Post, PostDetailsContract.View, PostDetailsContract.Interactor, PostDetailsContract.Routing>() {

    init {
        // With a null id, setData is never called.
        dataObjectId?.let(interactor::setData)
    }

    override fun createInteractor(): PostDetailsContract.Interactor = PostDetailsContract.Module.interactor()

    override fun createRouting(): PostDetailsContract.Routing = PostDetailsContract.Module.routing()

    override fun attachView(view: PostDetailsContract.View?) {
        super.attachView(view)
        // Nothing is subscribed when the view is null; otherwise the click stream is registered
        // through addSubscription.
        view?.let { addSubscription(tryAgain(it.uiEvents)) }
    }

    private fun showError(message: String?) {
        view?.updateAlertDialog(AlertDialogState.Shown.tryAgain(message))
    }

    private fun tryAgain(uiEvents: Observable<UiEvent>?) = uiEvents
        ?.ofType(PostDetailsEvent.DialogButtonClicked::class.java)
        ?.subscribeSafe {
            // Only the positive button retries, but every button click then dismisses the dialog.
            if (it.dialogButtonType == DialogButtonType.Positive) {
                handleMiddleButtonClick()
            }
            view?.updateAlertDialog(Dismissed)
        }

    override fun handleMiddleButtonClick() {
        // Returns before showing loading when there is no current post or it has no shopId.
        val dataObject = currentDataObject ?: return
        val shopId = dataObject.shopId?.toInt() ?: return
        view?.showLoading()
        // The shop request runs on the io scheduler, and its result is handled on the Android main
        // thread.
        addSubscription(interactor.getShopForPost(shopId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after success, error or disposal, so the loading shown above is always
                // hidden.
                view?.hideLoading()
            }
            .subscribeSafe(
                onSuccess = {
                    interactor.logMiddleButtonClicked(it, dataObject)
                    routing.openDetailsOrShopPosts(it)
                },
                onError = {
                    showError(it.getNetworkError().message)
                }
            ))
    }
}
