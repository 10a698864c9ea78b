/*
 * Holds a single secret string, used as the key of a mall switch response.
 */
package it.quanolio.shopping.api.model.mall

data class MallKey(
    val secret: String
)
