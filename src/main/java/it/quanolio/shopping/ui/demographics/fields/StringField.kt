/*
 * One EditText holds the answer: it starts with the stored value, value reads its current text,
 * and every change is emitted. The class is open so that DateField and IntegerField can reuse
 * editText and change only how it is filled.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField

/**
 * A free-text answer.
 */
open class StringField(
    context: Context,
    field: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode,
) : ProfileField(context, field, fieldChanged, displayMode) {

    protected val editText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT
        setText(field.value.orEmpty())
    }

    /**
     * An empty input gives "" rather than null; the blank checks in ProfileField treat both alike.
     */
    override val value: String?
        get() = editText.text?.toString()

    init {
        addInput(editText)
        editText.doAfterTextChanged { emitValue(it?.toString().orEmpty()) }
    }
}
