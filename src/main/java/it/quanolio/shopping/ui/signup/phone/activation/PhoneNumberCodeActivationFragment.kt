/*
 * Runs the SMS code step of sign-up. When the sign-up manager emits a next event for this
 * fragment's step key, the typed code is sent to the login use case, together with either the
 * stored email and password or the Facebook token. The login result becomes a loading, error or
 * success state that setState renders. On success the session is stored, the guest is refreshed,
 * and a StepCompletedEvent goes back to the manager. Separate links resend the code or emit a
 * no-phone-number event, and most subscriptions share one CompositeDisposable that is cleared with
 * the view.
 */
package it.quanolio.shopping.ui.signup.phone.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.FacebookLoginBundle
import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.api.model.auth.toVerifyRequestInput
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.domain.guest.IVerifyGuestUseCase
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.LoginHelpers
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.util.login_helper.UserCreationHelper
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.widgets.isDebug
import it.quanolio.shopping.util.widgets.onDone
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import android.widget.EditText
import android.widget.TextView
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

class PhoneNumberCodeActivationFragment : Fragment() {

	private val guestRepository: IGuestRepository by inject()

	private val loadingDialog: ISupportProgressDialogDelegate by lazy {
		ProgressDialogDelegate(requireContext())
	}

	/**
	 * Read lazily from the arguments that create puts in, so the fragment must be built through
	 * create: a missing argument makes the non-null cast throw.
	 */
	private val stepKey: StepKey by lazy { arguments?.getSerializable(STEP_KEY) as StepKey }

	private val signUpManager: ISignInSignUpManager by inject()

	/**
	 * Holds the login, guest-refresh and resend subscriptions. It is cleared in onDestroyView so
	 * their callbacks stop once the fragment's view is gone.
	 */
	private val compositeDisposable = CompositeDisposable()

	private val api: IQuanolioApi by inject()
	private val consumerApi: ConsumerApi by inject()
	private val verifyGuest: IVerifyGuestUseCase by inject()
	private val login: ILoginUseCase by inject()
	private val userCreationHelper: UserCreationHelper by inject()

	// Views of fragment_code_verification, looked up in the fragment's view on each access
	private val tv_not_my_number: TextView get() = requireView().findViewById(R.id.tv_not_my_number)
	private val et_code_number: EditText get() = requireView().findViewById(R.id.et_code_number)
	private val tv_code_registration_subtitle: TextView get() = requireView().findViewById(R.id.tv_code_registration_subtitle)
	private val tv_send_the_code_again: TextView get() = requireView().findViewById(R.id.tv_send_the_code_again)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_code_verification, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		Timber.d("Step key for sms code is $stepKey")

		sendCodeAgainClickListener()

		tv_not_my_number.clicks()
				.map { SignUpEvent.NoPhoneNumberEvent }
				.subscribe(signUpManager.signInEvents)

		// The filter means only next events carrying this fragment's step key start a login, so
		// events for other steps in the shared manager are ignored here.
		compositeDisposable.add(signUpManager.onNextEvent()
				.filter { it.stepKey == stepKey }
				.flatMap {
					// Each event starts its own login. LoadingState is emitted first, the work
					// runs on io, and results arrive on the main thread. onErrorReturn turns a
					// failure into ErrorState, so the outer stream stays alive and a later next
					// event can retry.
					performLogin()
							.toObservable()
							.map { PhoneNumberCodeActivationState.SuccessState(it) as PhoneNumberCodeActivationState }
							.onErrorReturn { PhoneNumberCodeActivationState.ErrorState(it) as PhoneNumberCodeActivationState }
							.startWith(PhoneNumberCodeActivationState.LoadingState)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
				}
				.subscribe({
					setState(it)
				}, {
					Timber.e(it)
				}))

		// Pressing done on the keyboard calls the hosting activity's pressNext, but only when the
		// host is a SignInSignUpActivity.
		onDone(et_code_number) {
			(activity as? SignInSignUpActivity)?.pressNext()
		}

		isDebug {
			// Debug builds prefill the field with userCreationHelper.smsCode.
			et_code_number.setText(userCreationHelper.smsCode)
		}
	}

	internal fun hideLoading() {
		loadingDialog.dismiss()
	}

	/**
	 * Runs only after a successful login. It refreshes the guest and then reads the local guest,
	 * whose id may be null, to update shop subscriptions before marking the step complete. If the
	 * refresh fails, an alert is shown and the step stays incomplete.
	 */
	private fun fetchDataAndProceed(api: IQuanolioApi) {
		compositeDisposable.add(guestRepository.refreshGuest()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					val guest = guestRepository.getLocalGuest()
					LoginHelpers.updateSubscriptionsOfLoggedInUser(api, guest?.id, KoinJavaComponent.get(IShopSubscriptionsManager::class.java))
					loadingDialog.dismiss()
					signUpManager.signInEvents.onNext(SignUpEvent.StepCompletedEvent(stepKey))
				}, {
					Timber.e(it)
					loadingDialog.dismiss()
					AlertDialogFacade.showAlert(requireContext(), it.getNetworkError().title, it.getNetworkError().message)
				}))
	}

	/**
	 * convertAnonymousUserToGuest runs as soon as performLogin is called, before the returned
	 * Single is subscribed.
	 */
	private fun performLogin(): Single<Session> {
		LoginHelpers.convertAnonymousUserToGuest(consumerApi, guestRepository)

		val code = et_code_number.text.toString()
		// A blank fbToken, whether empty or only whitespace, selects the email and password
		// bundle. Any other token selects the Facebook bundle. Both bundles carry the typed code.
		return if (signUpManager.fbToken.isBlank()) {
			login(EmailLoginBundle(
					signUpManager.email,
					signUpManager.password,
					code
			))
		} else {
			login(FacebookLoginBundle(
					signUpManager.fbToken,
					code
			))
		}
	}

	/**
	 * For example, a wrong code gives LoadingState then ErrorState, which shows the dialog, hides
	 * it and then alerts. A correct code gives LoadingState then SuccessState.
	 */
	private fun setState(state: PhoneNumberCodeActivationState) {
		when (state) {
			PhoneNumberCodeActivationState.LoadingState -> showLoading()
			is PhoneNumberCodeActivationState.ErrorState -> {
				hideLoading()
				AlertDialogFacade.showAlert(requireContext(), state.err.getNetworkError().title, state.err.getNetworkError().message)
			}
			is PhoneNumberCodeActivationState.SuccessState -> {
				// The dialog is hidden here, and fetchDataAndProceed only dismisses it again
				// without showing it, so the guest refresh runs with no visible loading.
				hideLoading()
				AuthFacade.newSession(state.session)
				LoginHelpers.clearHomeTabData()
				fetchDataAndProceed(api)
			}
		}
	}

	override fun onDestroyView() {
		compositeDisposable.clear()
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		// Set in onResume so the subtitle shows the manager's current lastDigitsOfThePhoneNumber
		// each time the fragment returns.
		tv_code_registration_subtitle.text = String.format(getString(R.string.input_sms_code_description), signUpManager.lastDigitsOfThePhoneNumber)
	}

	private fun showLoading() {
		loadingDialog.show()
	}

	companion object {
		private const val STEP_KEY = "step_key"
		fun create(stepKey: StepKey): PhoneNumberCodeActivationFragment {
			return PhoneNumberCodeActivationFragment().apply {
				arguments = Bundle().also {
					it.putSerializable(STEP_KEY, stepKey)
				}
			}
		}
	}

	private fun sendCodeAgainClickListener() {
		// Both outcomes hide the loading dialog. Only a failure shows an alert, and success gives
		// no other feedback.
		tv_send_the_code_again.setOnClickListener {
			showLoading()
			compositeDisposable.add(verifyGuest(signUpManager.toVerifyRequestInput())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeSafe({
						hideLoading()
					}, {
						hideLoading()
						AlertDialogFacade.showAlert(requireContext(), it.getNetworkError().title, it.getNetworkError().message)
					}))
		}
	}
}
