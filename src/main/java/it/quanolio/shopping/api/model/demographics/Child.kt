package it.quanolio.shopping.api.model.demographics

/**
 * One child; a newly added child has neither name nor birth date yet.
 */
data class Child(
    val name: String? = null,
    val birthDate: String? = null,
)
