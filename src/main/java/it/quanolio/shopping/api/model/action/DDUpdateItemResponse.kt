package it.quanolio.shopping.api.model.action

/**
 * Answer to updating one demographics field; actionResponse is there only when filling the field
 * completed an earning action.
 */
data class DDUpdateItemResponse(
    val actionResponse: ActionResponse?,
)
