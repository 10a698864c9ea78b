/*
 * Drives the onboarding screen where the user picks shop categories to follow. On attach, it loads
 * the categories from the interactor into the view and routes the view's UI events. Check and
 * uncheck events update a local id set and are forwarded to the interactor, start and stop events
 * log view time, and Done saves the chosen set before going to main. If loading or saving fails,
 * an alert dialog appears whose buttons either retry that step or skip to main, and any button
 * click then dismisses the dialog.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Single
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent

class FollowCategoriesPresenter : BaseRxPresenter<FollowCategoriesContract.View, FollowCategoriesContract.Interactor, FollowCategoriesContract.Routing>(), KoinComponent {

    /**
     * Ids the user currently has checked. It is a hash set, so repeated check events keep one
     * entry and the joined order is not fixed.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val subscribedCategories: MutableSet<Int> = hashSetOf()

    override fun attachView(view: FollowCategoriesContract.View) {
        super.attachView(view)
        // Loading starts before the event subscriptions are added, so a fetch runs on every
        // attach.
        createCategoryItems()

        addSubscription(
            view.uiEvents.ofType(FollowCategoriesContract.CategoryUnchecked::class.java)
                .subscribeSafe { event -> unsubscribeCategory(event.categoryId, view.screen) }
        )

        addSubscription(
            view.uiEvents.ofType(FollowCategoriesContract.CategoryChecked::class.java)
                .subscribeSafe { event -> subscribeCategory(event.categoryId, view.screen) }
        )

        addSubscription(
            view.uiEvents.ofType(FollowCategoriesContract.DoneClicked::class.java)
                .subscribeSafe { handleSubscribedCategories() }
        )

        addSubscription(
            view.uiEvents.ofType(FollowCategoriesContract.OnStartCalled::class.java)
                .subscribeSafe { getInteractor().logStartView(view.screen) }
        )

        addSubscription(
            view.uiEvents.ofType(FollowCategoriesContract.OnStopCalled::class.java)
                .subscribeSafe { getInteractor().logStopView(view.screen) }
        )

        addSubscription(
            view.uiEvents.ofType(FollowCategoriesContract.DialogButtonClicked::class.java)
                .subscribeSafe { event ->
                    when (event.dialogType) {
                        // Positive retries the category fetch, Negative gives up and goes to main,
                        // and other button types only dismiss.
                        FollowCategoriesDialogs.LOAD_ERROR -> {
                            when (event.dialogButtonType) {
                                DialogButtonType.Positive -> createCategoryItems()
                                DialogButtonType.Negative -> getRouting().goToMain()
                                else -> Unit
                            }
                        }
                        // Positive reruns the whole save, reading the guest id and the current set
                        // again.
                        FollowCategoriesDialogs.SAVE_ERROR -> {
                            when (event.dialogButtonType) {
                                DialogButtonType.Positive -> handleSubscribedCategories()
                                DialogButtonType.Negative -> getRouting().goToMain()
                                else -> Unit
                            }
                        }
                    }
                    // Runs for either dialog and any button, after the chosen action has been
                    // started.
                    view.updateAlertDialog(Dismissed)
                }
        )
    }

    private fun createCategoryItems() {
        // The fetch runs on the io scheduler and delivers on the main thread; the spinner shows on
        // subscribe and hides on success or error.
        addSubscription(getInteractor().getShopCategories()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading() }
            .doFinally { view?.hideLoading() }
            .subscribeSafe({ shopCategories ->
                shopCategories.forEach {
                    view?.addCategoryItem(it)
                }
                // Called once after every item is added, so the view can show the full list
                // together.
                view?.presentAllItems()
            }, {
                showLoadingError(getNetworkError(it).message)
            }))
    }

    private fun handleSubscribedCategories() {
        // A null guest id becomes -1 and is filtered out, leaving an empty Maybe. toSingle(Unit)
        // turns that into success, so the user reaches main without any log call.
        val logSubscription = Single
            .fromCallable { getInteractor().getGuestId() ?: -1 }
            .filter { it != -1 }
            .flatMapSingleElement {
                // Nothing checked also skips the network call. With ids 3 and 7 checked, the
                // interactor gets a string such as "3,7".
                if (subscribedCategories.isEmpty()) {
                    Single.just(Unit)
                } else {
                    getInteractor().logSubscribedCategories(it, subscribedCategories.joinToString(","))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                }
            }
            .toSingle(Unit)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading() }
            .doFinally { view?.hideLoading() }
            .subscribeSafe({
                // Reached after a successful log or either skip case; failures show the save
                // dialog instead.
                getRouting().goToMain()
            }, { throwable ->
                showSaveError(getNetworkError(throwable).message)
            })

        addSubscription(logSubscription)
    }

    private fun showLoadingError(errorMessage: String?) {
        // Shows nothing if the view is already detached; hideLoading is called here as well as in
        // doFinally.
        val view = view ?: return
        view.hideLoading()
        view.updateAlertDialog(AlertDialogState.Shown.tryAgain(errorMessage, FollowCategoriesDialogs.LOAD_ERROR))
    }

    private fun showSaveError(errorMessage: String?) {
        val view = view ?: return
        view.hideLoading()
        view.apply {
            // Positive is labelled try again and Negative close without saving, matching the
            // SAVE_ERROR branch in attachView.
            updateAlertDialog(AlertDialogState.Shown(FollowCategoriesDialogs.SAVE_ERROR, DialogButtonConfig.Shown(L10n(R.string.try_again)), DialogButtonConfig.Shown(L10n(R.string.dirty_profile_settings_close_without_saving)), L10n(R.string.error_occurred), errorMessage))
        }
    }

    private fun subscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum) {
        // The local set is what Done saves, while the interactor is told about each toggle as it
        // happens.
        subscribedCategories += categoryId
        getInteractor().subscribeCategory(categoryId, screen)
    }

    private fun unsubscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum) {
        subscribedCategories -= categoryId
        getInteractor().unsubscribeCategory(categoryId, screen)
    }

    override fun createInteractor(): FollowCategoriesContract.Interactor {
        return FollowCategoriesContract.Module.interactor()
    }

    override fun createRouting(): FollowCategoriesContract.Routing {
        return FollowCategoriesContract.Module.routing()
    }
}
