/*
 * Holds the editable state of a children field and turns each view event into a fresh
 * ChildrenFieldContentState. InitialData must arrive first: it fills the lateinit modifiedChildren
 * and displayMode, which every other branch reads. Each event replaces modifiedChildren with a
 * copied Children value. One shared block at the end then posts a state carrying the list, the
 * hasChildren flag, any validation errors, the serialized value and whether to show the add
 * button.
 */
package it.quanolio.shopping.ui.demographics.fields.children

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.quanolio.shopping.api.model.demographics.Child
import it.quanolio.shopping.api.model.demographics.Children
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.validation.ValidationRule

class ChildrenFieldViewModel : ViewModel() {

    private val _contentLiveData = MutableLiveData<ChildrenFieldContentState>()
    val contentLiveData: LiveData<ChildrenFieldContentState>
        get() = _contentLiveData

    /**
     * Working copy of the field value; reading it before an InitialData event has set it throws,
     * since it is lateinit.
     */
    lateinit var modifiedChildren: Children
    lateinit var displayMode: FieldDisplayMode

    /**
     * Each branch assigns changeAlert and errors exactly once, so both vals are set before the
     * shared post at the end. Index-based events expect an index inside the current list; an
     * out-of-range index throws.
     */
    fun onViewEvent(viewEvent: ChildrenFieldEvent) {
        val changeAlert: Boolean
        val errors: List<ValidationRule.ChildrenValidationError>?
        when (viewEvent) {
            is ChildrenFieldEvent.InitialData -> {
                changeAlert = true
                errors = null

                // A null serialized value starts a fresh field with hasChildren false and the
                // constructor's default children.
                viewEvent.value?.let {
                    modifiedChildren = Children.deserialize(it)
                } ?: run {
                    modifiedChildren = Children(hasChildren = false)
                }
                displayMode = viewEvent.displayMode
            }
            is ChildrenFieldEvent.AddChild -> {
                changeAlert = true
                errors = null

                modifiedChildren =
                    modifiedChildren.copy(children = modifiedChildren.children + Child())
            }
            is ChildrenFieldEvent.DeleteChild -> {
                changeAlert = true
                errors = null

                // Removal goes by value: the list minus operator drops the first element equal to
                // the child found at index.
                modifiedChildren =
                    modifiedChildren.copy(
                        children = modifiedChildren.children - modifiedChildren.children[viewEvent.index]
                    )
            }
            is ChildrenFieldEvent.UpdateName -> {
                // Editing a name or birth date keeps the list size and sets changeAlert false;
                // loading, adding, deleting, toggling and validating set it true.
                changeAlert = false
                errors = null

                val newChild = modifiedChildren.children[viewEvent.index].copy(name = viewEvent.value)
                // The list is copied into a mutable one before the slot is replaced, so the
                // previous state's list is left unchanged.
                modifiedChildren = modifiedChildren.copy(children = modifiedChildren.children.toMutableList().apply {
                    this[viewEvent.index] = newChild
                })
            }
            is ChildrenFieldEvent.UpdateBirthDate -> {
                changeAlert = false
                errors = null

                val newChild = modifiedChildren.children[viewEvent.index].copy(birthDate = viewEvent.value)
                modifiedChildren = modifiedChildren.copy(children = modifiedChildren.children.toMutableList().apply {
                    this[viewEvent.index] = newChild
                })
            }
            is ChildrenFieldEvent.UpdateHasChildren -> {
                changeAlert = true
                errors = null

                modifiedChildren = modifiedChildren.copy(hasChildren = viewEvent.hasChildren)
                // Turning hasChildren off also empties the list, so no children are left in the
                // serialized value.
                if (!modifiedChildren.hasChildren) {
                    modifiedChildren = modifiedChildren.copy(children = listOf())
                }
            }
            is ChildrenFieldEvent.Validate -> {
                changeAlert = true
                // Only Validate fills errors; every other event posts null errors, so any edit
                // produces a state without them.
                errors = ValidationRule.ChildrenValidationRule.validate(modifiedChildren.children)
            }
        }
        // postValue hands the state to the main thread. For showFab, an empty list with
        // hasChildren true in ICON mode gives true; any child, hasChildren false or HEADER mode
        // gives false.
        _contentLiveData.postValue(
            ChildrenFieldContentState(
                children = modifiedChildren.children,
                errors = errors,
                hasChildren = modifiedChildren.hasChildren,
                changeAlert = changeAlert,
                showFab = modifiedChildren.children.isEmpty() &&
                    modifiedChildren.hasChildren &&
                    displayMode == FieldDisplayMode.ICON,
                value = Children.serialize(modifiedChildren)
            )
        )
    }
}
