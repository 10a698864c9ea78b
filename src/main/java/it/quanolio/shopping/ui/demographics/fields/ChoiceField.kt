/*
 * Shows the field's choices as radio buttons in one RadioGroup and keeps the chosen position in
 * selected, which value reports and each click emits. A stored answer that isn't a number, or
 * names no existing position, starts the field with nothing chosen.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField

/**
 * One answer out of the field's choices; the answer is the chosen position ("0" for the first), as
 * the Integer and Between rules of a choice field expect.
 */
class ChoiceField(
    context: Context,
    field: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode,
) : ProfileField(context, field, fieldChanged, displayMode) {

    /**
     * A field whose type isn't Choice gets no buttons, so value stays null.
     */
    private val choices = (field.type as? InputFieldType.Choice)?.choiceList.orEmpty()
    private val radioGroup = RadioGroup(context)
    /**
     * For example, a stored "2" with three choices checks the third button, while "5" or "x"
     * leaves selected null.
     */
    private var selected: Int? = field.value?.toIntOrNull()?.takeIf { it in choices.indices }

    override val value: String?
        get() = selected?.toString()

    init {
        choices.forEachIndexed { index, choice ->
            radioGroup.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = choice
                isChecked = index == selected
                setOnClickListener {
                    selected = index
                    emitValue(index.toString())
                }
            })
        }
        addInput(radioGroup)
    }
}
