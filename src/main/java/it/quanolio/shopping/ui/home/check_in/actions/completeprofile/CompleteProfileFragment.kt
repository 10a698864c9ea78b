/*
 * Shows one profile field inside a dialog and sends its edits, button clicks and dismissals to the
 * presenter as events. The presenter gets the serialized field, the screen and the trigger flag
 * from the arguments. It drives the rest through the View methods: the save button, the validation
 * error, switching from the field card to the status views, and which event a dismissal sends. The
 * status views share one setter, so each update state decides the spinner, text, retry and done
 * parts together.
 */
package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.layout.DynamicLayout
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * The VIPER view of the complete-profile dialog: one profile field with its validation error, a
 * save button, and the loading / success / error views of the update.
 */
class CompleteProfileFragment : ViperAiPassiveFragment<CompleteProfileContract.View>(),
    CompleteProfileContract.View {

    /**
     * Argument keys written by newInstance and read back in createPresenter.
     */
    companion object {
        private const val FIELD_KEY = "serialized_field_key"
        private const val SCREEN_KEY = "screen_key"
        private const val IS_ACTION_TRIGGER_KEY = "is_action_trigger_key"

        /**
         * The only way the arguments get set, and createPresenter needs all three.
         */
        fun newInstance(
            serializedField: String,
            screenEnum: AnalyticsEvent.ScreenEnum,
            isActionTrigger: Boolean
        ) = CompleteProfileFragment().also {
            // The screen enum is stored as a Serializable value and read back with
            // getSerializable.
            it.arguments = bundleOf(
                FIELD_KEY to serializedField,
                SCREEN_KEY to screenEnum,
                IS_ACTION_TRIGGER_KEY to isActionTrigger
            )
        }
    }

    /**
     * Events sent before the presenter subscribes are lost, since a PublishSubject replays
     * nothing.
     */
    override val uiEvents: PublishSubject<CompleteProfileEvent> = PublishSubject.create()

    /** The event closing the dialog sends; set by the presenter. */
    private var dismissEvent: CompleteProfileEvent = CompleteProfileEvent.CancelClicked

    private lateinit var cardContainer: View
    private lateinit var fieldLayout: DynamicLayout
    private lateinit var errorText: TextView
    private lateinit var saveButton: View
    private lateinit var statusContainer: View
    private lateinit var loading: View
    private lateinit var statusText: TextView
    private lateinit var tryAgainButton: View
    private lateinit var doneButton: View

    /**
     * Null until injectViews subscribes to the field's edits.
     */
    private var fieldChanges: Disposable? = null

    override fun getLayoutId() = R.layout.fragment_complete_profile

    /**
     * A missing field argument becomes an empty string and a missing trigger flag becomes true. A
     * missing screen makes the cast fail, so arguments must come from newInstance.
     */
    override fun createPresenter(): ViperPresenter<CompleteProfileContract.View> {
        val args = getArgs()
        return CompleteProfilePresenter(
            args.getString(FIELD_KEY).orEmpty(),
            args.getSerializable(SCREEN_KEY) as AnalyticsEvent.ScreenEnum,
            args.getBoolean(IS_ACTION_TRIGGER_KEY, true)
        )
    }

    /**
     * Besides finding the views, it wires the clicks and forwards only the layout's ValueChange
     * events (through ofType). Other kinds of layout event are dropped.
     */
    override fun injectViews(view: View) {
        cardContainer = view.findViewById(R.id.complete_profile_card_container)
        fieldLayout = view.findViewById(R.id.complete_profile_field)
        errorText = view.findViewById(R.id.complete_profile_error)
        saveButton = view.findViewById(R.id.complete_profile_save)
        statusContainer = view.findViewById(R.id.complete_profile_status_container)
        loading = view.findViewById(R.id.complete_profile_loading)
        statusText = view.findViewById(R.id.complete_profile_status_text)
        tryAgainButton = view.findViewById(R.id.complete_profile_try_again)
        doneButton = view.findViewById(R.id.complete_profile_done)

        // Close and done both go through onDismissRequested, so both send whichever dismiss event
        // the presenter last chose.
        view.findViewById<View>(R.id.complete_profile_close).setOnClickListener { onDismissRequested() }
        saveButton.setOnClickListener { uiEvents.onNext(CompleteProfileEvent.SaveClicked) }
        tryAgainButton.setOnClickListener { uiEvents.onNext(CompleteProfileEvent.TryAgainClicked) }
        doneButton.setOnClickListener { onDismissRequested() }

        // Every edit of the field goes to the presenter for validation.
        fieldChanges = fieldLayout.fieldChanged
            .ofType(ProfileUiEvent.ValueChange::class.java)
            .subscribe { uiEvents.onNext(CompleteProfileEvent.ValueChange(it.value)) }
    }

    /**
     * Disposed before the view goes away, so edits stop reaching the presenter; a new view
     * subscribes again in injectViews.
     */
    override fun onDestroyView() {
        fieldChanges?.dispose()
        super.onDestroyView()
    }

    /** The close button, the done button or a cancel of the hosting dialog. */
    fun onDismissRequested() {
        // Until the presenter calls setDismissAsBackToActions or setDismissAsCancel, this is
        // CancelClicked.
        uiEvents.onNext(dismissEvent)
    }

    override fun showDynamicField(dynamicField: DynamicField) {
        fieldLayout.createLayout(dynamicField)
    }

    override fun enableSaveButton() {
        saveButton.isEnabled = true
    }

    override fun disableSaveButton() {
        saveButton.isEnabled = false
    }

    override fun showFieldValidationError(error: String) {
        errorText.text = error
        errorText.visibility = View.VISIBLE
    }

    override fun hideFieldValidationError() {
        errorText.visibility = View.GONE
    }

    override fun showCardContainer() {
        cardContainer.visibility = View.VISIBLE
    }

    override fun hideCardContainer() {
        cardContainer.visibility = View.GONE
    }

    /**
     * One place sets all four parts at once. For example, an error hides the spinner and shows
     * both retry and done, while loading shows only the spinner and text.
     */
    private fun showStatus(text: String, isLoading: Boolean, canRetry: Boolean, canClose: Boolean) {
        statusContainer.visibility = View.VISIBLE
        statusText.text = text
        loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        tryAgainButton.visibility = if (canRetry) View.VISIBLE else View.GONE
        doneButton.visibility = if (canClose) View.VISIBLE else View.GONE
    }

    override fun showUpdatingLoading() {
        // While the update runs, neither retry nor done is offered.
        showStatus(getString(R.string.complete_profile_updating), isLoading = true, canRetry = false, canClose = false)
    }

    override fun showUpdatingLongLoading() {
        showStatus(getString(R.string.complete_profile_updating_long), isLoading = true, canRetry = false, canClose = false)
    }

    /**
     * Success offers only done, which sends the current dismiss event.
     */
    override fun showUpdatingSuccess(message: String) {
        showStatus(message, isLoading = false, canRetry = false, canClose = true)
    }

    override fun showUpdatingError() {
        showStatus(getString(R.string.complete_profile_error), isLoading = false, canRetry = true, canClose = true)
    }

    /**
     * Hides only the status views; the field card comes back only through showCardContainer.
     */
    override fun hideStatusUI() {
        statusContainer.visibility = View.GONE
    }

    override fun setDismissAsBackToActions() {
        dismissEvent = CompleteProfileEvent.BackToActionsClicked
    }

    override fun setDismissAsCancel() {
        dismissEvent = CompleteProfileEvent.CancelClicked
    }

    /**
     * Dismisses the parent DialogFragment, not this fragment. Nothing happens when the fragment is
     * detached or the parent is not a DialogFragment. The dismiss also works after state has been
     * saved.
     */
    override fun dismissDialog() {
        // The presenter may call this off the main thread.
        activity?.runOnUiThread { (parentFragment as? DialogFragment)?.dismissAllowingStateLoss() }
    }
}
