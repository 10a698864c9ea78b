/*
 * Puts a view-model-driven children editor into the ProfileField form: each control sends a
 * ChildrenFieldEvent to its own ChildrenFieldViewModel, and the content state comes back while the
 * view is attached and is drawn by render. value and validate read the last rendered state, and
 * render emits that state when its answer changes.
 */
package it.quanolio.shopping.ui.demographics.fields.children

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.DatePickerProvider
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.demographics.validation.ValidationRule

/**
 * Whether the guest has children, and each child's name and birth date. The state lives in a
 * [ChildrenFieldViewModel]; this view sends it the edits and redraws from its content state.
 */
class ChildrenField(
    context: Context,
    field: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode,
) : ProfileField(context, field, fieldChanged, displayMode) {

    private val viewModel = ChildrenFieldViewModel()
    /**
     * Null until the first state is rendered; until then value is null and validate returns true.
     */
    private var lastState: ChildrenFieldContentState? = null

    private val hasChildrenSwitch = SwitchCompat(context).apply {
        text = context.getString(R.string.has_children)
        // isChecked is read after the click has toggled the switch, so the event carries the new
        // position.
        setOnClickListener { viewModel.onViewEvent(ChildrenFieldEvent.UpdateHasChildren(isChecked)) }
    }
    private val childrenList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val addButton = Button(context).apply {
        text = context.getString(R.string.add_child)
        setOnClickListener { viewModel.onViewEvent(ChildrenFieldEvent.AddChild) }
    }

    private val contentObserver = Observer<ChildrenFieldContentState> { render(it) }

    override val value: String?
        get() = lastState?.value

    init {
        addInput(hasChildrenSwitch)
        addInput(childrenList)
        addInput(addButton)
        // The stored answer and display mode go to the view model here, but the resulting state is
        // rendered only once the view is attached, since registering an observer delivers the
        // current state.
        viewModel.onViewEvent(ChildrenFieldEvent.InitialData(field.value, displayMode))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle to end it, so it must be paired with the removal on
        // detach.
        viewModel.contentLiveData.observeForever(contentObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.contentLiveData.removeObserver(contentObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Children are required only when the guest says there are some; then each needs a name and
     * a birth date.
     */
    override fun validate(): Boolean {
        viewModel.onViewEvent(ChildrenFieldEvent.Validate)
        val state = lastState ?: return true
        // For example, no children gives true whatever the rows; children with no rows gives
        // false; children with rows gives true only when ChildrenValidationRule returns no errors.
        return !state.hasChildren ||
            (state.children.isNotEmpty() &&
                ValidationRule.ChildrenValidationRule.validate(state.children).isEmpty())
    }

    /**
     * The required check is folded into validate, so this one always passes.
     */
    override fun validateRequired(): Boolean = true

    private fun render(state: ChildrenFieldContentState) {
        val previous = lastState
        lastState = state
        // The first state only shows the stored answer; later ones are edits.
        if (previous != null && previous.value != state.value) emitValue(state.value)
        hasChildrenSwitch.isChecked = state.hasChildren
        // In HEADER mode the button shows whenever there are children; in ICON mode showFab must
        // also be set.
        addButton.visibility = if (state.hasChildren && (displayMode == FieldDisplayMode.HEADER || state.showFab)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val invalid = state.errors.orEmpty().map { it.childIndex }.toSet()
        showError(if (invalid.isEmpty()) null else context.getString(R.string.demographics_error_children))
        // Text edits don't rebuild the rows, so typing keeps its cursor.
        if (!state.changeAlert && childrenList.childCount == state.children.size) return
        // A delete changes the count and so rebuilds every row, which keeps each row's captured
        // index in step with the list.
        childrenList.removeAllViews()
        state.children.forEachIndexed { index, child ->
            childrenList.addView(childRow(index, child.name.orEmpty(), child.birthDate.orEmpty(), index in invalid))
        }
    }

    private fun childRow(index: Int, name: String, birthDate: String, invalid: Boolean) =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(EditText(context).apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                hint = context.getString(R.string.child_name)
                setText(name)
                // Only the empty part of an invalid child is marked, so a named child without a
                // birth date gets the error on the date alone.
                if (invalid && name.isBlank()) error = context.getString(R.string.demographics_error_required)
                // Both listeners are added after setText, so rebuilding a row doesn't send its
                // stored name or date back as an edit.
                doAfterTextChanged { viewModel.onViewEvent(ChildrenFieldEvent.UpdateName(index, it?.toString().orEmpty())) }
            })
            addView(EditText(context).apply {
                hint = context.getString(R.string.child_birth_date)
                isFocusable = false
                setText(birthDate)
                if (invalid && birthDate.isBlank()) error = context.getString(R.string.demographics_error_required)
                doAfterTextChanged { viewModel.onViewEvent(ChildrenFieldEvent.UpdateBirthDate(index, it?.toString().orEmpty())) }
                setOnClickListener { DatePickerProvider.getEditTextDatePicker(this).show() }
            })
            addView(TextView(context).apply {
                text = context.getString(R.string.remove_child)
                setOnClickListener { viewModel.onViewEvent(ChildrenFieldEvent.DeleteChild(index)) }
            })
        }
}
