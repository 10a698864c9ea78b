/*
 * Edits a name as two EditTexts, first name then last name, both built by nameInput and filled
 * from the stored answer through readSafeNameString. An edit in either input rebuilds the combined
 * answer through value and emits it.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.demographics.parser.createNameString
import it.quanolio.shopping.ui.demographics.parser.readSafeNameString

/**
 * First and last name; the answer is both names as the two-element JSON array of
 * createNameString.
 */
class FullNameField(
    context: Context,
    field: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode,
) : ProfileField(context, field, fieldChanged, displayMode) {

    private val names = field.value?.let { readSafeNameString(it) } ?: Pair("", "")
    private val firstName = nameInput(R.string.first_name, names.first)
    private val lastName = nameInput(R.string.last_name, names.second)

    /**
     * Null only while both inputs are blank; once one name is filled, the array is built with the
     * other side as typed, even if it is empty.
     */
    override val value: String?
        get() = createNameString(firstName.text ?: "", lastName.text ?: "")
            .takeIf { !firstName.text.isNullOrBlank() || !lastName.text.isNullOrBlank() }

    init {
        addInput(firstName)
        addInput(lastName)
        // The listeners are added after nameInput's setText, so filling in the stored names emits
        // nothing; with both names blank, an empty string is emitted.
        firstName.doAfterTextChanged { emitValue(value.orEmpty()) }
        lastName.doAfterTextChanged { emitValue(value.orEmpty()) }
    }

    private fun nameInput(hintRes: Int, text: String) = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        hint = context.getString(hintRes)
        setText(text)
    }
}
