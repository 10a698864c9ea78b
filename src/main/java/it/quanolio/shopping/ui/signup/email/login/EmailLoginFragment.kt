/*
 * Runs the email and password login step of a sign-in flow. When the shared manager emits a next
 * event for this fragment's step key, the fields are checked and, if valid, one of two pipelines
 * runs, chosen once from the organization's phone verification setting. With verification, a
 * verify request runs off the main thread and its loading, success or error result drives
 * setUiState. Without it, login goes through NoPhoneLoginHandler. Results go back to the manager
 * as credentials plus a SignUpEvent, and the subscription is held in compositeDisposable until the
 * view is destroyed.
 */
package it.quanolio.shopping.ui.signup.email.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.VerifyRequestInput
import it.quanolio.shopping.api.model.auth.VerifyRequestResponse
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.domain.guest.IVerifyGuestUseCase
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.NoPhoneLoginHandler
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.WebViewForgotPassword
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.subscribeSafe

import io.reactivex.disposables.CompositeDisposable

import org.koin.android.ext.android.inject

/**
 * A Login screen that offers Login via  email/password.
 */

@StabilityInferred(parameters = 0)
class EmailLoginFragment : Fragment() {
    private val organizationRepository: IOrganizationRepository by inject()

    private val verifyGuest: IVerifyGuestUseCase by inject()

    private val login: ILoginUseCase by inject()

    private lateinit var emailText :EditText
    private lateinit var passwordText :EditText
    /**
     * Read once when the fragment instance is built, so a change to the organization later has no
     * effect on which pipeline onViewCreated builds.
     */
    private val requiresPhoneVerification = organizationRepository.organization!!.requirePhoneVerification
    private lateinit var tvForgotPassword: TextView

    /**
     * Lazy because requireContext only works once the fragment is attached, so the dialog is built
     * on first show or dismiss.
     */
    private val loadingDialog : ISupportProgressDialogDelegate by lazy {
        ProgressDialogDelegate(requireContext())
    }

    companion object{
        private const val STEP_KEY: String = "step_key"
        /**
         * The step key goes into the arguments Bundle so that stepKey can read it back when the
         * fragment is recreated from saved state.
         */
        fun create(stepKey: StepKey): EmailLoginFragment {
            val fragment =  EmailLoginFragment()
            val args = Bundle()
            args.putSerializable(STEP_KEY, stepKey)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the trimmed values from the latest validate call; the pipelines and setUiState read
     * these rather than the fields.
     */
    var email: String = ""
    var password: String = ""

    private val stepKey: StepKey by lazy {
        arguments?.getSerializable(STEP_KEY) as StepKey
    }

    private val manager : ISignInSignUpManager by inject()

    private val compositeDisposable = CompositeDisposable()

    private fun initViews(view: View) {
        emailText = view.findViewById(R.id.email_login_email) as EditText
        passwordText = view.findViewById(R.id.email_login_password) as EditText
        tvForgotPassword = view.findViewById(R.id.email_forgot_password_button)
    }

    private fun setUiState(state: EmailLoginState) : Unit {
        when (state) {
            is EmailLoginState.SuccessState -> {
                hideLoadingMessage()
                manager.email = email
                manager.password = password
                // Credentials and the sentTo value are stored on the manager before the completion
                // event is emitted, so the next step can read them when it reacts.
                manager.lastDigitsOfThePhoneNumber = state.verifyRequestResponse.sentTo
                manager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
            }
            is EmailLoginState.ErrorState -> {
                hideLoadingMessage()
                showLoginError(state.err)
            }
            is EmailLoginState.LoadingState -> {
                showLoadingMessage()
            }
        }
    }

    fun showLoginError(e: Throwable){
        // A missing phone number is not shown as an error. The credentials are handed to the
        // manager and the flow is sent to the no-phone path instead.
        if(e.getNetworkError().custom is NetworkError.Custom.PhoneMissing){
            manager.email = email
            manager.password = password
            manager.signInEvents.onNext(SignUpEvent.NoPhoneNumberEvent)
        } else {
            AlertDialogFacade.showAlert(
                requireContext(),
                getString(R.string.error_occurred),
                e.getNetworkError().message
            )
        }
    }

    /**
     * Both fields are checked on every call, so each wrong field gets its error shown. Because the
     * email check runs last, focus ends on the email field when both fail.
     */
    private fun validate(): Boolean {
        var valid = true

        email = emailText.text.trim().toString()
        password =passwordText.text.trim().toString()

        // For example, "abc" has length 3, which is under 8, so the min_length string is formatted
        // with 8 and shown on the password field.
        if (password.isEmpty() || password.length < 8) {
            val char = resources.getString(R.string.min_length)
            passwordText.error = String.format(char, 8)
            valid = false
            passwordText.isFocusableInTouchMode = true;
            passwordText.requestFocus();
        } else {
            passwordText.error = null
        }

        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailText.error = getString(R.string.invalid_email)
            valid = false
            emailText.isFocusableInTouchMode = true;
            emailText.requestFocus();
        } else {
            emailText.error = null
        }

        return valid
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_email_login, container, false)

        initViews(view)

        return view
    }

    override fun onDestroyView() {
        // clear, not dispose, is used so the same CompositeDisposable can take the new
        // subscription if the view is created again.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvForgotPassword.setOnClickListener {
            val intent = Intent(context, WebViewForgotPassword::class.java)
            startActivity(intent)
        }

        // Only manager events that carry this fragment's stepKey, compared by reference, and that
        // pass validate start a request.
        val subscription = if(requiresPhoneVerification){
            manager
                .onNextEvent()
                .filter { it.stepKey === stepKey }
                .filter { validate() }
                .map { VerifyRequestInput(email, password) }
                .flatMap {
                    // The request runs on the io scheduler. Its single response becomes a
                    // SuccessState, and the result is observed on the main thread before
                    // setUiState touches views.
                    val result = verifyGuest(it)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .toObservable()
                        .map<EmailLoginState> { item: VerifyRequestResponse ->
                            EmailLoginState.SuccessState(
                                item
                            )
                        }

                    // LoadingState is emitted first so the dialog shows at once. onErrorReturn
                    // turns a failure into ErrorState inside the inner stream, so the outer
                    // subscription stays alive for the next attempt.
                    result
                        .startWith(EmailLoginState.LoadingState)
                        .onErrorReturn { err -> EmailLoginState.ErrorState(err) }
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { item -> setUiState(item) },
                    { error -> throw Throwable(error) })
        } else {
            manager
                .onNextEvent()
                .filter { it.stepKey === stepKey }
                .filter { validate() }
                .flatMapCompletable {
                    // The show, hide, error, login and step-completion actions are passed to
                    // NoPhoneLoginHandler, and the Completable from performLogin is merged into
                    // the stream. The login call uses the credentials just stored by validate.
                    NoPhoneLoginHandler(
                        { showLoadingMessage() },
                        { hideLoadingMessage() },
                        { e -> showLoginError(e) },
                        { login(EmailLoginBundle(email, password, "")) },
                        { manager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey)) }
                    ).performLogin()
                }
                .subscribeSafe()
        }

        // Tied to the view lifetime: it is cleared in onDestroyView so no event reaches views that
        // are gone.
        compositeDisposable.add(subscription)
    }

    /**
     * Called by both pipelines, always on the main thread, because the dialog is a UI object.
     */
    fun hideLoadingMessage() {
        loadingDialog.dismiss()
    }
    fun showLoadingMessage() {
        loadingDialog.show()
    }
}
