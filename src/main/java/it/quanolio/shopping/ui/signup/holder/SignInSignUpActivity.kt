package it.quanolio.shopping.ui.signup.holder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.email.login.EmailLoginFragment
import it.quanolio.shopping.ui.signup.email.signup.EmailSignUpFragment
import it.quanolio.shopping.ui.signup.phone.activation.PhoneNumberCodeActivationFragment
import it.quanolio.shopping.ui.signup.phone.registration.PhoneNumberRegistrationFragment
import it.quanolio.shopping.util.Keys

/**
 * Pager holding the steps of the email / phone sign-in and sign-up flows. The pages are not
 * swipeable: the "next" button asks the current step to go on, and the presenter moves the pager
 * once the step reports it is complete.
 */
class SignInSignUpActivity :
    ViperAiPassiveActivity<SignInSignUpActivityContract.View>(),
    SignInSignUpActivityContract.View {

    private val events: PublishSubject<UiEvent> = PublishSubject.create()

    private lateinit var pager: ViewPager2
    private lateinit var bottomNavigation: View

    /**
     * The steps of the current flow, in page order.
     */
    private val steps: MutableList<Step> = mutableListOf()
    private var nextStepId = 0L

    private val loadingDialog: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(this) }

    private val adapter by lazy { StepsAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_sign_in_sign_up

    override fun injectViews() {
        pager = findViewById(R.id.sign_in_sign_up_pager)
        pager.isUserInputEnabled = false
        pager.adapter = adapter
        bottomNavigation = findViewById(R.id.sign_in_sign_up_bottom_navigation)
        findViewById<View>(R.id.sign_in_sign_up_next).setOnClickListener { pressNext() }
        findViewById<View>(R.id.sign_in_sign_up_close).setOnClickListener {
            events.onNext(SignInSignUpEvent.CloseActivityEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity takes back its steps, with the keys its restored pages hold; the
        // pager restores its page itself.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val savedSteps = savedInstanceState?.getSerializable(STEPS_KEY) as? ArrayList<Step>
        if (!savedSteps.isNullOrEmpty()) {
            steps += savedSteps
            nextStepId = savedSteps.maxOf { it.id } + 1
            adapter.notifyDataSetChanged()
            return
        }
        // The presenter is attached by now, so the flow it builds from this event reaches the view.
        events.onNext(
            SignInSignUpEvent.FlowConfigEvent(
                key = intent.getStringExtra(Keys.COMING_FROM_TAG) ?: SIGN_IN,
                hasPhoneNumber = intent.getBooleanExtra(Keys.HAS_NUMBER_TAG, false),
            ),
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STEPS_KEY, ArrayList(steps))
    }

    override fun createPresenter(): ViperPresenter<SignInSignUpActivityContract.View> = SignInSignUpActivityPresenter()

    override fun getUiEvents(): Observable<UiEvent> = events

    override fun getLastPage(): Int? = if (steps.isEmpty()) null else steps.lastIndex

    /**
     * Asks the step on screen to go on; the step validates its input and reports completion.
     */
    fun pressNext() {
        if (steps.isEmpty()) return
        // The step's own key instance: the steps match it by identity.
        events.onNext(SignUpEvent.OnNextEvent(steps[pager.currentItem].key))
    }

    override fun setupSingInFlow(requiresPhoneVerification: Boolean) {
        if (requiresPhoneVerification) {
            setSteps(StepType.EMAIL_LOGIN, StepType.CODE_ACTIVATION)
        } else {
            setSteps(StepType.EMAIL_LOGIN)
        }
    }

    override fun setupSingUpFlow(requiresPhoneVerification: Boolean) {
        if (requiresPhoneVerification) {
            setSteps(StepType.EMAIL_SIGN_UP, StepType.PHONE_REGISTRATION, StepType.CODE_ACTIVATION)
        } else {
            setSteps(StepType.EMAIL_SIGN_UP)
        }
    }

    override fun setupFacebookSignInFlowHasPhoneNumber() {
        setSteps(StepType.CODE_ACTIVATION)
    }

    override fun setupFacebookSignInFlowNoPhoneNumber() {
        setSteps(StepType.PHONE_REGISTRATION, StepType.CODE_ACTIVATION)
    }

    override fun addPhoneNumber() {
        val current = pager.currentItem
        // The steps after the current one are replaced by the phone number and code steps.
        while (steps.size > current + 1) steps.removeAt(steps.lastIndex)
        steps += newStep(StepType.PHONE_REGISTRATION)
        steps += newStep(StepType.CODE_ACTIVATION)
        adapter.notifyDataSetChanged()
        pager.setCurrentItem(current + 1, true)
    }

    override fun scrollToNextPage() {
        val next = pager.currentItem + 1
        if (next < steps.size) pager.setCurrentItem(next, true)
    }

    override fun hideBottomNavigation() {
        bottomNavigation.visibility = View.GONE
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun showError(message: String) {
        AlertDialogFacade.showAlert(this, getString(R.string.error_occurred), message)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes one step back; on the first step it leaves the flow.
        if (pager.currentItem > 0) {
            pager.setCurrentItem(pager.currentItem - 1, true)
        } else {
            events.onNext(SignInSignUpEvent.CloseActivityEvent)
        }
    }

    private fun setSteps(vararg types: StepType) {
        steps.clear()
        types.forEach { steps += newStep(it) }
        adapter.notifyDataSetChanged()
        pager.setCurrentItem(0, false)
    }

    private fun newStep(type: StepType) = Step(nextStepId++, type, StepKey(steps.size))

    private enum class StepType { EMAIL_LOGIN, EMAIL_SIGN_UP, PHONE_REGISTRATION, CODE_ACTIVATION }

    private class Step(val id: Long, val type: StepType, val key: StepKey) : java.io.Serializable

    private inner class StepsAdapter : FragmentStateAdapter(this@SignInSignUpActivity) {
        override fun getItemCount(): Int = steps.size

        override fun getItemId(position: Int): Long = steps[position].id

        override fun containsItem(itemId: Long): Boolean = steps.any { it.id == itemId }

        override fun createFragment(position: Int): Fragment {
            val key = steps[position].key
            return when (steps[position].type) {
                StepType.EMAIL_LOGIN -> EmailLoginFragment.create(key)
                StepType.EMAIL_SIGN_UP -> EmailSignUpFragment.create(key)
                StepType.PHONE_REGISTRATION -> PhoneNumberRegistrationFragment.create(key)
                StepType.CODE_ACTIVATION -> PhoneNumberCodeActivationFragment.create(key)
            }
        }
    }

    companion object {
        private const val SIGN_IN = "signIn"
        private const val STEPS_KEY = "steps"

        /**
         * [key] is "signIn" or "signUp"; it picks the flow the pager starts with.
         */
        fun newIntent(context: Context, key: String): Intent =
            Intent(context, SignInSignUpActivity::class.java).putExtra(Keys.COMING_FROM_TAG, key)
    }
}
