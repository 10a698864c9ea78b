/*
 * Passive view of the email sign-up step. It exposes the trimmed text of its three fields and
 * shows whichever error the presenter asks for. The fields are bound in injectViews; until then
 * the getters return null. The presenter is built with the StepKey read from the fragment
 * arguments, which only create puts there.
 */
package it.quanolio.shopping.ui.signup.email.signup

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.ui.signup.holder.StepKey

/**
 * Email sign-up step: email, password and the password again.
 */
class EmailSignUpFragment : ViperAiPassiveFragment<EmailSignUpFragmentContract.View>(), EmailSignUpFragmentContract.View {

    /**
     * These lateinit fields are set in injectViews. The getters check isInitialized, so an early
     * read yields null instead of throwing.
     */
    private lateinit var emailText: EditText
    private lateinit var passwordText: EditText
    private lateinit var repeatPasswordText: EditText

    private val loadingDialog: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(requireContext()) }

    /**
     * Read lazily from the arguments. Without arguments requireArguments throws, and a missing key
     * makes the cast fail.
     */
    private val stepKey: StepKey by lazy { requireArguments().getSerializable(STEP_KEY) as StepKey }

    override val email: String?
        get() = if (::emailText.isInitialized) emailText.text.trim().toString() else null

    override val password: String?
        get() = if (::passwordText.isInitialized) passwordText.text.trim().toString() else null

    override val repeatPassword: String?
        get() = if (::repeatPasswordText.isInitialized) repeatPasswordText.text.trim().toString() else null

    override fun getLayoutId(): Int = R.layout.fragment_email_sign_up

    override fun injectViews(view: View) {
        emailText = view.findViewById(R.id.email_sign_up_email)
        passwordText = view.findViewById(R.id.email_sign_up_password)
        repeatPasswordText = view.findViewById(R.id.email_sign_up_repeat_password)
    }

    /**
     * The presenter needs the step key so it only acts on the "next" event meant for this page.
     */
    override fun createPresenter(): ViperPresenter<EmailSignUpFragmentContract.View> =
        EmailSignUpFragmentPresenter().also { it.stepKey = stepKey }

    /**
     * The blank-field errors leave focus where it is; the validation errors below also move focus
     * to the faulty field.
     */
    override fun showEmailBlankError() {
        emailText.error = getString(R.string.field_required)
    }

    override fun showPasswordBlankError() {
        passwordText.error = getString(R.string.field_required)
    }

    override fun showRepeatPasswordBlankError() {
        repeatPasswordText.error = getString(R.string.field_required)
    }

    override fun showEmailNotValidError() {
        emailText.error = getString(R.string.invalid_email)
        emailText.requestFocus()
    }

    override fun showPasswordLengthError() {
        // The message is the min_length string formatted with MIN_PASSWORD_LENGTH, i.e. 8.
        passwordText.error = String.format(getString(R.string.min_length), MIN_PASSWORD_LENGTH)
        passwordText.requestFocus()
    }

    override fun showPasswordsDontMatchError() {
        repeatPasswordText.error = getString(R.string.passwords_dont_match)
        repeatPasswordText.requestFocus()
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun showErrorDialog(message: String) {
        AlertDialogFacade.showAlert(requireContext(), getString(R.string.error_occurred), message)
    }

    companion object {
        private const val STEP_KEY = "step_key"
        private const val MIN_PASSWORD_LENGTH = 8

        /**
         * This is the only place the step key is put into the arguments; a fragment made any other
         * way fails when its presenter is created.
         */
        fun create(stepKey: StepKey) = EmailSignUpFragment().apply {
            arguments = Bundle().apply { putSerializable(STEP_KEY, stepKey) }
        }
    }
}
