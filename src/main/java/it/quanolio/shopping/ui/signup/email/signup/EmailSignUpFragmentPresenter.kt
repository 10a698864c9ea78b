/*
 * Validates the email sign-up form whenever the shared sign-up manager emits a next-step event for
 * this presenter's step, then creates a guest account and moves the view through loading, success
 * and error states. The chain reads email, password and repeat password from the view, shows the
 * matching error for each failed check and drops the event at the first stage that fails.
 * Credentials are stored on the manager before the request and reset if it fails. On success the
 * step completes at once when phone verification is required; otherwise a login runs first.
 */
package it.quanolio.shopping.ui.signup.email.signup

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.NoPhoneLoginHandler
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmailSignUpFragmentPresenter :
    BaseRxPresenter<EmailSignUpFragmentContract.View,
            EmailSignUpFragmentContract.Interactor, EmailSignUpFragmentContract.Routing>(),
    KoinComponent {

    /**
     * Must be assigned before any next event arrives, since the filter and the completion events
     * read it and an unset lateinit throws.
     */
    lateinit var stepKey: StepKey

    private val signUpManager: ISignInSignUpManager by inject()
    private val login: ILoginUseCase by inject()

    /**
     * Read once when the presenter is constructed, not per sign-up attempt.
     */
    private val requiresPhoneVerification = interactor.organization.requirePhoneVerification

    private fun createOnNextSubscription() =
        signUpManager.onNextEvent()
            .filter { step -> step.stepKey == stepKey }
            .map { Triple(view?.email ?: "", view?.password ?: "", view?.repeatPassword ?: "") }
            .doOnNext {
                // All three blank checks run before the filter below, so every empty field shows
                // its error together rather than one per tap.
                if (it.first.isBlank()) {
                    view?.showEmailBlankError()
                }
                if (it.component2().isBlank()) {
                    view?.showPasswordBlankError()
                }
                if (it.component3().isBlank()) {
                    view?.showRepeatPasswordBlankError()
                }
            }
            .filter { p -> !p.component1().isBlank() && !p.component2().isBlank() && !p.component3().isBlank() }
            .doOnNext { if (!interactor.verifyEmailPatter(it.first)) view?.showEmailNotValidError() }
            .filter { p -> interactor.verifyEmailPatter(p.component1()) }
            .doOnNext { if (it.component2().length < 8) view?.showPasswordLengthError() }
            .filter { p -> p.component2().length >= 8 }
            .doOnNext { if (it.component2() != it.component3()) view?.showPasswordsDontMatchError() }
            .filter { p -> p.component2() == p.component3() }
            .doOnNext {
                // Stored so the no-phone login in setState can reuse these credentials after the
                // guest is created.
                signUpManager.email = it.first
                signUpManager.password = it.component2()
            }
            .map { p -> SignUpCredentials(p.component1(), p.component2()) }
            .flatMap { credentials ->
                interactor.createGuest(credentials).toObservable()
                    .map<EmailSignUpState> { EmailSignUpState.SuccessState }
                    .startWith(EmailSignUpState.LoadingState)
                    .doOnError {
                        // Reset so a failed creation leaves no credentials for a later login to
                        // pick up.
                        signUpManager.email = ""
                        signUpManager.password = ""
                    }
                    .onErrorReturn { EmailSignUpState.ErrorState(it) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ setState(it) }, { timber.log.Timber.e(it) })

    private fun setState(authState: EmailSignUpState) {
        when (authState) {
            EmailSignUpState.SuccessState ->
                if (requiresPhoneVerification) {
                    view?.hideLoading()
                    signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
                } else {
                    // Tracked with the presenter's other subscriptions; the handler gets callbacks
                    // for loading, errors, the login call and step completion.
                    addSubscription(
                        NoPhoneLoginHandler(
                            { view?.showLoading() },
                            { view?.hideLoading() },
                            { err -> view?.showErrorDialog(err.getNetworkError().message) },
                            { login(EmailLoginBundle(signUpManager.email, signUpManager.password, "")) },
                            { signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey)) }
                        )
                            .performLogin()
                            .subscribeSafe()
                    )
                }
            is EmailSignUpState.ErrorState -> {
                view?.hideLoading()
                view?.showErrorDialog(authState.err.getNetworkError().message)
            }
            // Arrives first for every request because of startWith, before success or error.
            EmailSignUpState.LoadingState -> view?.showLoading()
        }
    }

    override fun attachView(view: EmailSignUpFragmentContract.View) {
        super.attachView(view)
        // Each attach registers a new validation subscription alongside any earlier ones.
        addSubscription(createOnNextSubscription())
    }

    override fun createInteractor() = EmailSignUpFragmentContract.Module.interactor()

    override fun createRouting() = EmailSignUpFragmentContract.Module.routing()
}
