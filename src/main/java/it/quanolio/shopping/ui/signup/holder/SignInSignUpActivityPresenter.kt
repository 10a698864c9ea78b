/*
 * Drives a sign-in/sign-up screen by turning view UI events and the manager's sign-in events into
 * view setup calls, login requests and navigation. attachView opens five subscriptions, three on
 * the view's uiEvents and two on signInSignUpManager.signInEvents, and registers each with
 * addSubscription. Flow config events choose the Facebook, sign-up or sign-in layout from the
 * organization's phone-verification flag. A Facebook flow without verification logs in at once
 * through NoPhoneLoginHandler. Finishing the last page, or that direct login, updates data-sharing
 * preferences and then checks demographics before routing.
 */
package it.quanolio.shopping.ui.signup.holder

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.auth.FacebookLoginBundle
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.NoPhoneLoginHandler
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class SignInSignUpActivityPresenter :
    BaseRxPresenter<SignInSignUpActivityContract.View, SignInSignUpActivityContract.Interactor, SignInSignUpActivityContract.Routing>(),
    KoinComponent {
    private val signInSignUpManager: ISignInSignUpManager by inject()
    /**
     * Read once when the presenter is built, so every later flow decision uses this same value.
     */
    private val requiresPhoneVerification: Boolean = interactor.organization.requirePhoneVerification
    private val login: ILoginUseCase by inject()

    /**
     * With a null uiEvents the whole chain yields null instead of a Disposable.
     */
    private fun createFlowConfigDisposable(uiEvents: Observable<UiEvent>?) =
        uiEvents
            ?.ofType(SignInSignUpEvent.FlowConfigEvent::class.java)
            ?.subscribe(
                { configEvent ->
                    if (configEvent.isFacebook()) {
                        // Facebook with verification shows a layout that depends on whether a
                        // phone number is already known. Facebook without verification skips those
                        // pages and logs in straight away.
                        if (requiresPhoneVerification) {
                            if (configEvent.hasPhoneNumber) {
                                view?.setupFacebookSignInFlowHasPhoneNumber()
                            } else {
                                view?.setupFacebookSignInFlowNoPhoneNumber()
                            }
                        } else {
                            view?.hideBottomNavigation()
                            // The login stream is registered like the attachView streams. On
                            // success it runs the same preference-then-demographics path used when
                            // the last page is completed.
                            addSubscription(
                                NoPhoneLoginHandler(
                                    showLoading = { view?.showLoading() },
                                    hideLoading = { view?.hideLoading() },
                                    showError = { view?.showError(it.getNetworkError().message) },
                                    loginRequest = {
                                        login.invoke(
                                            FacebookLoginBundle(
                                                fbtoken = signInSignUpManager.fbToken,
                                                sms_code = "",
                                            ),
                                        )
                                    },
                                    onLoginSuccess = { updateUserPreferences(::checkDemographicsAndNavigate) },
                                ).performLogin().subscribeSafe(),
                            )
                        }
                    } else {
                        // Only the exact key "signUp" selects the sign-up layout; any other
                        // non-Facebook key gets the sign-in layout.
                        if (configEvent.key == "signUp") {
                            view?.setupSingUpFlow(requiresPhoneVerification)
                        } else {
                            view?.setupSingInFlow(requiresPhoneVerification)
                        }
                    }
                },
                { throwable -> Timber.e(throwable) },
            )

    private fun handleStepCompleteEvent() =
        signInSignUpManager
            .signInEvents
            .ofType(SignUpEvent.StepCompletedEvent::class.java)
            .subscribeSafe {
                // For example, with lastPage 2, a completed step on page 2 finishes the flow,
                // while page 1 scrolls on. With no view attached, the comparison is false and the
                // scroll call is skipped by the safe call.
                if (view?.lastPage == it.key.page) {
                    updateUserPreferences(::checkDemographicsAndNavigate)
                } else {
                    view?.scrollToNextPage()
                }
            }

    private fun createNoPhoneNumberDisposable() =
        signInSignUpManager
            .signInEvents
            .ofType(SignUpEvent.NoPhoneNumberEvent::class.java)
            .subscribe(
                {
                    view?.addPhoneNumber()
                },
                { throwable -> Timber.e(throwable) },
            )

    /**
     * Only onNext is passed on, so a failing or completed uiEvents stream does not terminate
     * signInEvents.
     */
    private fun createOnNextEventSubscription(uiEvents: Observable<UiEvent>?) =
        uiEvents
            ?.ofType(SignUpEvent.OnNextEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                { signInSignUpManager.signInEvents.onNext(it) },
                { throwable -> Timber.e(throwable) },
            )

    private fun createCloseActivityDisposable(uiEvents: Observable<UiEvent>?) =
        uiEvents
            ?.ofType(SignInSignUpEvent.CloseActivityEvent::class.java)
            ?.subscribeOnIo()
            ?.observeOnUi()
            ?.subscribe(
                { routing.handleBackNavigation() },
                { throwable -> Timber.e(throwable) },
            )

    /**
     * The demographics check runs on the io scheduler and its result is handled on the main
     * thread. Login is logged only on success, just before routing with the returned value.
     */
    internal fun checkDemographicsAndNavigate() {
        interactor
            .checkDemographics()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe(
                onSuccess = {
                    interactor.logLoggedIn()
                    routing.proceedToActivity(it)
                },
                onError = { view?.showError(it.getNetworkError().message) },
            )
    }

    /**
     * onComplete runs only when the preference update succeeds. On error, the error is shown and
     * the callback is never run. No scheduler is set here, so the callback runs wherever the
     * interactor's stream emits.
     */
    internal fun updateUserPreferences(onComplete: () -> Unit) {
        interactor
            .updateUserDataSharingPreferences()
            .subscribeSafe(
                {
                    onComplete()
                },
                { view?.showError(it.getNetworkError().message) },
            )
    }

    /**
     * super.attachView runs first so that view is set before any handler can use it.
     */
    override fun attachView(view: SignInSignUpActivityContract.View?) {
        super.attachView(view)
        addSubscription(createCloseActivityDisposable(view?.uiEvents))
        addSubscription(createFlowConfigDisposable(view?.uiEvents))
        addSubscription(handleStepCompleteEvent())
        addSubscription(createNoPhoneNumberDisposable())
        // This subscription is added after both signInEvents subscriptions, so those handlers
        // already exist when forwarded OnNext events are pushed in.
        addSubscription(createOnNextEventSubscription(view?.uiEvents))
    }

    override fun createInteractor() = SignInSignUpActivityContract.Module.interactor()

    override fun createRouting() = SignInSignUpActivityContract.Module.routing()
}
