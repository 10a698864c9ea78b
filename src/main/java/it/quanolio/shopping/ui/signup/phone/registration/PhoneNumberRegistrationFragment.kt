/*
 * Collects a phone number as a country prefix plus local digits and, when the sign-up flow emits
 * an event for this fragment's step, sends a guest verification request built from it.
 * onViewCreated wires an Rx chain from signUpManager events through verifyGuest into setState on
 * the main thread. setState drives the progress dialog, shows an error alert or records the result
 * in signUpManager and reports the step as completed. The prefix is prefilled from the SIM country
 * and can be replaced through a dialog that calls back onCountryCodeSelected. Subscriptions live
 * in compositeDisposable until onDestroyView clears them.
 */
package it.quanolio.shopping.ui.signup.phone.registration

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.auth.toVerifyRequestInput
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.guest.IVerifyGuestUseCase
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.login_helper.UserCreationHelper
import it.quanolio.shopping.util.widgets.isDebug
import it.quanolio.shopping.util.widgets.onDone
import java.util.Locale
import org.koin.android.ext.android.inject
import timber.log.Timber

@StabilityInferred(parameters = 0)
class PhoneNumberRegistrationFragment : Fragment(), OnCountryCodeSelectedListener {

    companion object {
        private const val STEP_KEY = "step_key"

        /**
         * Stores the step key in the arguments; stepKey reads it back lazily, so an instance built
         * without this argument throws on the cast when stepKey is first read.
         */
        fun create(stepKey: StepKey) = PhoneNumberRegistrationFragment().apply {
            arguments = Bundle().apply { putSerializable(STEP_KEY, stepKey) }
        }
    }

    private lateinit var rlCountryCodes: RelativeLayout
    private lateinit var tvCountryCodes: TextView
    private lateinit var edtPhoneNumber: EditText
    private val pdContactingServer: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(requireContext()) }
    private val compositeDisposable = CompositeDisposable()
    private val stepKey by lazy { arguments?.getSerializable(STEP_KEY) as StepKey }
    private val signUpManager: ISignInSignUpManager by inject()
    private val verifyGuest: IVerifyGuestUseCase by inject()
    private val userCreationHelper: UserCreationHelper by inject()

    /**
     * LoadingState always arrives first because of startWith, so the dialog is shown before either
     * SuccessState or ErrorState dismisses it.
     */
    private fun setState(state: PhoneNumberRegistrationState) = when (state) {
        is PhoneNumberRegistrationState.ErrorState -> {
            hideLoading()
            val error = state.err.getNetworkError()
            AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_occurred), error.message)
        }
        is PhoneNumberRegistrationState.SuccessState -> {
            hideLoading()
            // The response's sentTo value is kept as the last digits, while the full number is
            // rebuilt from the views as they read at this moment.
            signUpManager.lastDigitsOfThePhoneNumber = state.verifyRequestResponse.sentTo
            signUpManager.phoneNumber = getPhone()
            signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
        }
        PhoneNumberRegistrationState.LoadingState -> {
            showLoading()
        }
    }

    private fun showDialog() {
        val dialogFragment = CountryCodesDialogFragment.newInstance(this)
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
        dialogFragment.show(childFragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_phone_number_registration, container, false).apply {
            rlCountryCodes = findViewById(R.id.rl_country_codes)
            tvCountryCodes = findViewById(R.id.tv_country_codes)
            edtPhoneNumber = findViewById(R.id.et_phone_number)
        }

    override fun onDestroyView() {
        // clear disposes the running chain so no setState touches views after they are gone, yet
        // keeps the composite usable for the next onViewCreated.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        edtPhoneNumber.requestFocusFromTouch()

        // Each event matching this step starts its own request in flatMap; errors are turned into
        // ErrorState inside the inner stream, so one failed request does not end the outer
        // subscription, and Timber only sees errors from the outer chain.
        val observable: Disposable = signUpManager.onNextEvent()
            .filter { it.stepKey == stepKey } // only self step
            .map { createVerifyRequestInput() }
            .flatMap {
                verifyGuest(it)
                    .toObservable()
                    .map<PhoneNumberRegistrationState> { PhoneNumberRegistrationState.SuccessState(it) }
                    .startWith(PhoneNumberRegistrationState.LoadingState)
                    .onErrorReturn { PhoneNumberRegistrationState.ErrorState(it) }
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setState(it) },
                { Timber.e(it) }
            )

        compositeDisposable.add(observable)

        // check and set sim country code
        val context = activity
        // The SIM country ISO code is uppercased, for example "it" becomes "IT", which
        // getCountryCodeForRegion maps to 39 and the label shows as "+39".
        val teleMgr = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryName = teleMgr.simCountryIso.uppercase(Locale.ROOT)
        val code = PhoneNumberUtil.createInstance(activity?.applicationContext).getCountryCodeForRegion(countryName)

        // An unknown or empty region yields 0, leaving the prefix text from the layout unchanged.
        if (code != 0)
            tvCountryCodes.text = "+$code"

        rlCountryCodes.setOnClickListener { showDialog() }

        // The keyboard done action is forwarded to the host only when it is a
        // SignInSignUpActivity; otherwise it does nothing.
        onDone(edtPhoneNumber) {
            (activity as? SignInSignUpActivity)?.pressNext()
        }

        // In debug builds both fields are overwritten, replacing the SIM-derived prefix.
        isDebug {
            tvCountryCodes.text = "+32"
            edtPhoneNumber.setText(userCreationHelper.getPhoneNumber())
        }
    }

    private fun createVerifyRequestInput() = signUpManager.toVerifyRequestInput(getPhone())

    /**
     * Joins prefix and typed text with no separator, so "+39" and "123456" give "+39123456";
     * anything typed, including spaces, is kept as is.
     */
    private fun getPhone() = StringBuilder()
        .append(tvCountryCodes.text)
        .append(edtPhoneNumber.text)
        .toString()

    private fun hideLoading() {
        pdContactingServer.dismiss()
    }

    private fun showLoading() {
        pdContactingServer.show()
    }

    /**
     * Called by the CountryCodesDialogFragment created in showDialog; the prefix string replaces
     * the label verbatim.
     */
    override fun onCountryCodeSelected(countryPrefix: String) {
        tvCountryCodes.text = countryPrefix
    }

}
