/*
 * Keeps StringField's input, value and emitting, and only switches the keyboard to numbers; the
 * answer stays the raw text, which an Integer rule, if the field has one, checks on validate.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.content.Context
import android.text.InputType
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode

/**
 * A whole-number answer, typed with the number keyboard.
 */
class IntegerField(
    context: Context,
    field: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode,
) : StringField(context, field, fieldChanged, displayMode) {

    init {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }
}
