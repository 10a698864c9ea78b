/*
 * Holds one shop as Gson builds it from JSON, with @SerializedName mapping keys such as
 * shopcategories and hours_json onto Kotlin properties. Media fields and contact fields are
 * nullable.
 */
package it.quanolio.shopping.api.model.shop

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.media.Media

/**
 * The hours extensions in ShopExt use hoursJson first and fall back to hoursPlain only when
 * hoursJson is null.
 */
data class Shop(
    val id: Int,
    val name: String,
    val image: Media?,
    val logo: Media?,
    val directions: Media?,
    @SerializedName("shopcategories")
    val categories: List<ShopCategory>,
    @SerializedName("hours_json")
    val hoursJson: String?,
    @SerializedName("hours_plain")
    val hoursPlain: String?,
    val phone: String?,
    val homepage: String?,
    val email: String?,
    val facebook: String?,
    @SerializedName("location_id")
    val locationId: String?,
    val description: String?,
    val active: Boolean
)
