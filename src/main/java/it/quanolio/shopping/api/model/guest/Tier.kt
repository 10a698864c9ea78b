package it.quanolio.shopping.api.model.guest

/**
 * The guest's loyalty tier. icon is the tier's roman numeral, "I" to "V".
 */
data class Tier(
    val id: Int,
    val name: String,
    val icon: String,
)
