package it.quanolio.shopping.ui.demographics.fields.children

import it.quanolio.shopping.ui.demographics.FieldDisplayMode

/**
 * What the children field's view tells its [ChildrenFieldViewModel]; index is the child's position
 * in the list.
 */
sealed class ChildrenFieldEvent {
    /**
     * value is the serialized children answer, null when the field has none yet.
     */
    data class InitialData(val value: String?, val displayMode: FieldDisplayMode) : ChildrenFieldEvent()
    object AddChild : ChildrenFieldEvent()
    data class DeleteChild(val index: Int) : ChildrenFieldEvent()
    data class UpdateName(val index: Int, val value: String) : ChildrenFieldEvent()
    data class UpdateBirthDate(val index: Int, val value: String) : ChildrenFieldEvent()
    data class UpdateHasChildren(val hasChildren: Boolean) : ChildrenFieldEvent()
    object Validate : ChildrenFieldEvent()
}
