/*
 * Holds one status panel's optional animation, title, description and checklist of provided
 * fields.
 */
package it.quanolio.shopping.util.status

import it.quanolio.shopping.api.errors.ErrorResponse

data class StatusPanelData(
    val lottieAnimationData: LottieAnimationData?,
    val title: String? = null,
    val description: String? = null,
    val fieldsChecklist: List<ErrorResponse.ProvidedField>? = null
)
