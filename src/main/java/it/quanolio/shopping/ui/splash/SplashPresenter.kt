/*
 * Runs the splash screen by subscribing reactive pipelines to the view's UI event stream when the
 * view attaches, each registered through addSubscription. The branch taken depends on interactor
 * state. With a mall selected but no guest, an anonymous guest is created before content loads.
 * With a mall selected and a guest present, content loads directly. With no mall selected, the
 * mall selector may open. Content loading applies deeplink or push destinations, refreshes guest,
 * organization and demographics, then picks the next screen. A loading error shows a retry dialog
 * or, on HTTP 401, logs out, and retry and logout events feed back into the same pipelines.
 */
package it.quanolio.shopping.ui.splash

import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.IUpdateSentryScopeUseCase
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SplashPresenter : BaseRxPresenter<SplashContract.View, SplashContract.Interactor, SplashContract.Routing>(), KoinComponent {

    private val updateSentryScopeUseCase by inject<IUpdateSentryScopeUseCase>()
    private val updatePushBackendsUseCase by inject<IUpdatePushBackendsUseCase>()

    override fun createInteractor() = SplashContract.Module.interactor()

    override fun createRouting() = SplashContract.Module.routing()

    /**
     * The pipelines are subscribed before the two use cases run. With a null view no pipeline is
     * subscribed, but both use cases still run.
     */
    override fun attachView(view: SplashContract.View?) {
        super.attachView(view)
        view?.uiEvents?.run {
            addSubscription(configSplashScreen(this))
            addSubscription(expireRowCache(this))
            addSubscription(noActionsRequiredStart(this))
            addSubscription(createAnonymousGuestIfNotPresent(this))
            addSubscription(recreateActivityOnNetworkError(this))
            addSubscription(redirectToMallSelector(this))
            addSubscription(onMallSelected(this))
        }

        updateSentryScopeUseCase.invoke()
        updatePushBackendsUseCase.invoke()
    }

    private fun configSplashScreen(events: Observable<UiEvent>): Disposable {
        return events
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .map { interactor.splashScreenConfig }
            .subscribeSafe {
                view?.setSplashScreenConfig(it)
            }
    }

    /**
     * Handles create, logout-handled and retry events, but only when a mall is selected and no
     * guest exists yet. A logged-in Facebook profile is logged out before the guest is created.
     * onErrorReturnItem(Unit) keeps the outer stream alive after a failed creation, so a later
     * retry event can run it again. By then handleLoadingError has already shown the dialog or
     * started logout.
     */
    private fun createAnonymousGuestIfNotPresent(events: Observable<UiEvent>): Disposable {
        return events
            .filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.LogoutHandled || it is SplashEvent.RetryButtonClicked }
            .filter { interactor.mallGroupStrategy.hasSelectedMall() }
            .filter { !interactor.hasGuest() }
            .doOnNext {
                if (interactor.isFacebookProfileLoggedIn()) {
                    interactor.logOutFacebook()
                }
            }
            .flatMapSingle {
                interactor.createAnonymousGuest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .handleLoadingError()
                    .map {
                        interactor.updateGuest(it)
                    }.flatMap {
                        handleContentLoading()
                    }
                    .onErrorReturnItem(Unit)
            }
            .subscribeSafe()
    }

    /**
     * Cache expiry runs once for each AfterOnCreate event.
     */
    private fun expireRowCache(events: Observable<UiEvent>): Disposable {
        return events
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .subscribeOn(Schedulers.io())
            .subscribeSafe {
                interactor.expireCaches()
            }
    }

    /**
     * doOnError only adds a side effect, so the error still reaches downstream operators. Any code
     * other than 401 shows the retry dialog. A 401 logs out instead, and the view gets
     * handleLogoutCompleted whether logout succeeds or fails.
     */
    private fun <T> Single<T>.handleLoadingError(): Single<T> {
        return this.doOnError { e: Throwable ->
            // HTTP 401 Unauthorized
            if (getNetworkError(e).httpCode != 401) {
                showRetryDialog(e)
            } else {
                interactor.logout(
                    onSuccess = { view?.handleLogoutCompleted() },
                    onFailure = { view?.handleLogoutCompleted() }
                )
            }
        }
    }

    private fun showRetryDialog(e: Throwable) {
        val error = getNetworkError(e)
        view?.showRetryDialog(error.title, error.message)
    }

    /**
     * If the start data has both a deeplink URI and push data, only the URI is set, because the
     * when stops at its first true branch. trackAppStarted runs when the chain is subscribed.
     * handleLoadingError is placed after the guest and organization refreshes, so it covers their
     * failures. Demographics failures come later in the chain and are ignored. onResponse turns
     * any remaining error into Response.Error, so the returned Single does not error. On an error,
     * setIdle and routing are skipped.
     */
    private fun handleContentLoading(): Single<Unit> {
        return Single.fromCallable {
            view?.getAppStartData()?.let {
                when {
                    it.deeplinkUri != null -> routing.setDeeplinkDestination(it.deeplinkUri)
                    it.quanolioPushData != null -> routing.setDeeplinkDestination(it.quanolioPushData)
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                interactor.trackAppStarted()
            }
            .refreshGuest()
            .refreshOrganization()
            .handleLoadingError()
            .refreshDynamicDemographics()
            .observeOn(AndroidSchedulers.mainThread())
            .onResponse(onSuccess = {
                view?.setIdle(true)
                routeAfterContentLoaded()
            })
    }

    /**
     * Only a logged-in user's guest is refreshed. Otherwise a Success passes through unchanged.
     */
    private fun Single<Unit>.refreshGuest(): Single<Response> {
        return this.flatMap {
            if (interactor.isLoggedIn) {
                interactor.refreshGuest().mapToResponse()
            } else {
                Single.just(Response.Success(Unit))
            }
        }
    }

    /**
     * The refresh is converted to an Observable of Unit, and mapToResponse's default item applies
     * if it completes without emitting. Because it comes after refreshGuest, it only runs once
     * that step has succeeded.
     */
    private fun Single<Response>.refreshOrganization(): Single<Response> {
        return this.flatMap {
            interactor.refreshOrganization()
                .toObservable<Unit>()
                .subscribeOn(Schedulers.io())
                .mapToResponse()
        }
    }

    /**
     * When logged in, any demographics failure becomes IgnorableError so that routing still
     * happens. When not logged in, the refresh is skipped.
     */
    private fun Single<Response>.refreshDynamicDemographics(): Single<Response> {
        return this.flatMap {
            if (interactor.isLoggedIn) {
                interactor.refreshDynamicDemographics()
                    .subscribeOn(Schedulers.io())
                    .toObservable<Response>()
                    .mapToResponse()
                    .ignoreError()
            } else {
                Single.just(Response.Success(Unit))
            }
        }
    }

    private fun Single<Response>.ignoreError(): Single<Response> {
        return this.onErrorReturn { Response.IgnorableError }
    }

    private fun noActionsRequiredStart(events: Observable<UiEvent>): Disposable {
        return events
            .filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.LogoutHandled }
            .filter { interactor.mallGroupStrategy.hasSelectedMall() }
            .filter { interactor.hasGuest() }
            .flatMapSingle {
                handleContentLoading()
            }
            .subscribeSafe()
    }

    private fun onMallSelected(events: Observable<UiEvent>) = events
        .ofType(SplashEvent.MallSelected::class.java)
        .flatMapSingle {
            handleContentLoading()
        }
        .subscribeSafe()

    /**
     * first(first) emits the first item, or the default when the observable completes empty. The
     * default Unit is cast to T without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Observable<T>.mapToResponse(first: T = Unit as T): Single<Response> {
        return first(first).mapToResponse()
    }

    private fun <T> Single<T>.mapToResponse(): Single<Response> {
        return this.map { Response.Success(it) }
    }

    /**
     * Success and IgnorableError both call onSuccess. An error raised upstream becomes
     * Response.Error and goes to onError, which does nothing by default. The result is always
     * mapped to Unit.
     */
    private fun Single<Response>.onResponse(
        onSuccess: () -> Unit = {},
        onError: (Response.Error) -> Unit = { },
    ): Single<Unit> {
        return this
            .onErrorReturn { Response.Error(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                when {
                    response is Response.Success<*> -> {
                        onSuccess()
                    }

                    response is Response.Error -> {
                        onError(response)
                    }

                    response == Response.IgnorableError -> {
                        onSuccess()
                    }
                }
            }
            .map { Unit }
    }

    /**
     * When a guest already exists, a retry reloads content directly.
     */
    private fun recreateActivityOnNetworkError(events: Observable<UiEvent>) = events
        .ofType(SplashEvent.RetryButtonClicked::class.java)
        // Without a guest the retry creates one first (createAnonymousGuestIfNotPresent).
        .filter { interactor.hasGuest() }
        .flatMapSingle {
            handleContentLoading()
        }
        .subscribeSafe()

    /**
     * The selector opens only when no mall is selected and malls can be listed. If no mall is
     * selected and none can be listed, no AfterOnCreate pipeline in this presenter routes
     * anywhere.
     */
    private fun redirectToMallSelector(events: Observable<UiEvent>) = events
        .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
        .map { interactor.mallGroupStrategy }
        .filter { !it.hasSelectedMall() && it.canListMalls() }
        .subscribeSafe {
            routing.goToMallSelector()
        }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun routeAfterContentLoaded() {
        // A needed profile upgrade takes priority over every other route. A user who is not logged
        // in goes to the first-use redirect. A logged-in user is checked for unset required
        // demographics on the io scheduler, and the routing call is made on the main thread.
        when {
            interactor.shouldUpgradeProfile() -> {
                routing.goToUpgradeProfile()
            }

            !interactor.isLoggedIn -> {
                routing.redirectBasedOnFirstUse()
            }

            else -> {
                interactor.hasUnsetRequiredDemographics()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe { unsetDd ->
                        if (unsetDd) {
                            routing.goToDynamicDemographics()
                        } else {
                            routing.redirectBasedOnFirstUse()
                        }
                    }
            }
        }
    }
}
