/*
 * Hosts a vertical list of profile field views inside a scroll view, building one view per
 * DynamicField according to its input type. Each built field receives the same fieldChanged
 * subject and display mode. It is added to the inner LinearLayout and recorded in fieldList, so
 * later validation calls reach every field that was shown.
 */
package it.quanolio.shopping.ui.demographics.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.ChoiceField
import it.quanolio.shopping.ui.demographics.fields.DateField
import it.quanolio.shopping.ui.demographics.fields.FullNameField
import it.quanolio.shopping.ui.demographics.fields.IntegerField
import it.quanolio.shopping.ui.demographics.fields.StringField
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.demographics.fields.children.ChildrenField
import io.reactivex.subjects.PublishSubject

class DynamicLayout(
    context: Context,
    attrs: AttributeSet
) : ScrollView(context, attrs) {
    /**
     * Shared by all created fields, so subscribers receive change events from every field through
     * one stream.
     */
    val fieldChanged: PublishSubject<UiEvent> = PublishSubject.create()
    /**
     * Inflating with attachToRoot true makes the inflated layout this scroll view's child; fields
     * go into its inner LinearLayout.
     */
    private val linearLayout = LayoutInflater.from(context)
            .inflate(R.layout.dynamic_layout, this, true)
            .findViewById<LinearLayout>(R.id.dynamic_linear_layout)

    private val mutableFieldList = mutableListOf<ProfileField>()
    val fieldList: List<ProfileField> get() = mutableFieldList

    fun createLayout(inputField: DynamicField) {
        createLayout(listOf(inputField))
    }

    /**
     * map calls validate on every field before all checks the results, so no field is skipped
     * after the first failure; with no fields the result is true.
     */
    fun validateAllFields() = fieldList.map { it.validate() }.all { it }

    fun validateRequiredFields() = fieldList.map { it.validateRequired() }.all { it }

    /**
     * Each call appends: fields from earlier calls stay in the layout and in fieldList.
     */
    fun createLayout(inputFields: List<DynamicField>, displayMode: FieldDisplayMode = FieldDisplayMode.HEADER) {
        // Fields of type Unknown map to null and are dropped by mapNotNull, so they get no view
        // and take no part in validation.
        val fields = inputFields.mapNotNull {
            when (it.type) {
                is InputFieldType.String ->
                    StringField(context, it, fieldChanged, displayMode)
                is InputFieldType.Date ->
                    DateField(context, it, fieldChanged, displayMode)
                is InputFieldType.Choice ->
                    ChoiceField(context, it, fieldChanged, displayMode)
                is InputFieldType.Integer ->
                    IntegerField(context, it, fieldChanged, displayMode)
                is InputFieldType.Name ->
                    FullNameField(context, it, fieldChanged, displayMode)
                is InputFieldType.Children ->
                    ChildrenField(context, it, fieldChanged, displayMode)
                is InputFieldType.Unknown -> null
            }
        }
        fields.forEach {
            linearLayout.addView(it)
            mutableFieldList.add(it)
        }
    }
}
