package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/**
 * A card whose opened content is a map of the mall at position; a tap on the map hands address on.
 */
@Parcelize
data class CardConfigMap(
    @DrawableRes override val iconRes: Int,
    override val titleText: String,
    override val isOpened: Boolean,
    val position: LatLng,
    val address: String,
) : CardConfig {

    val mallLocation: LatLng
        get() = position

    val mallAddress: String
        get() = address
}
