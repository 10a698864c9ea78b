package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Bottom sheet that hosts [CompleteProfileFragment], the form for one missing profile field.
 * Create it through [newInstance] so the field and screen arguments are set.
 */
class CompleteProfileModalDialog : BottomSheetDialogFragment() {

    companion object {
        private const val FIELD_KEY = "serialized_field_key"
        private const val SCREEN_KEY = "screen_key"
        private const val IS_ACTION_TRIGGER_KEY = "is_action_trigger_key"

        /**
         * @param serializedField the DynamicField as JSON
         * @param screenEnum the screen the dialog was opened from
         * @param isActionTrigger true when opened by the "complete your profile" action
         */
        fun newInstance(
            serializedField: String,
            screenEnum: AnalyticsEvent.ScreenEnum,
            isActionTrigger: Boolean = true
        ) = CompleteProfileModalDialog().also {
            it.arguments = bundleOf(
                FIELD_KEY to serializedField,
                SCREEN_KEY to screenEnum,
                IS_ACTION_TRIGGER_KEY to isActionTrigger
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val args = requireArguments()
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container_holder,
                    CompleteProfileFragment.newInstance(
                        args.getString(FIELD_KEY).orEmpty(),
                        args.getSerializable(SCREEN_KEY) as AnalyticsEvent.ScreenEnum,
                        args.getBoolean(IS_ACTION_TRIGGER_KEY, true)
                    )
                )
                .commit()
        }
    }

    /** Back press or outside tap: the form decides whether that returns to the actions. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (childFragmentManager.findFragmentById(R.id.fragment_container_holder) as? CompleteProfileFragment)
            ?.onDismissRequested()
    }
}
