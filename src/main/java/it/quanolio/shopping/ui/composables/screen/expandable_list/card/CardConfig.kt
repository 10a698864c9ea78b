package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import android.os.Parcelable
import androidx.annotation.DrawableRes

/**
 * One card of the expandable list: an icon and a title always shown, and content shown while the
 * card is opened. Cards travel to the list screen in its intent, so they are Parcelable.
 */
interface CardConfig : Parcelable {
    @get:DrawableRes
    val iconRes: Int
    val titleText: String
    val isOpened: Boolean
}
