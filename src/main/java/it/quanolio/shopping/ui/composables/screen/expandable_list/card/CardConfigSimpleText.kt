/*
 * Holds the icon, title, optional subtitle, description and opened state of one card, and lets it
 * pass through an Android Parcel. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor reads them back in that same order, and CREATOR builds each instance through that
 * constructor.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class CardConfigSimpleText(
    @DrawableRes override val iconRes: Int,
    override val titleText: String,
    val subtitleText: String = "",
    val descriptionText: String,
    override val isOpened: Boolean
) : CardConfig, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    /**
     * A card that explains an action: its title, and its information as the opened text.
     */
    constructor(
        @DrawableRes iconRes: Int,
        title: String,
        information: String,
        isExpanded: Boolean
    ) : this(
        iconRes = iconRes,
        titleText = title,
        descriptionText = information,
        isOpened = isExpanded
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeString(titleText)
        parcel.writeString(subtitleText)
        parcel.writeString(descriptionText)
        // The Boolean is stored as an Int, 1 or 0, and read back as `!= 0`.
        parcel.writeInt(if (isOpened) 1 else 0)
    }

    /**
     * Returns 0 because only plain values are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardConfigSimpleText> {
        override fun createFromParcel(parcel: Parcel): CardConfigSimpleText {
            return CardConfigSimpleText(parcel)
        }

        override fun newArray(size: Int): Array<CardConfigSimpleText?> {
            return arrayOfNulls(size)
        }
    }
}
