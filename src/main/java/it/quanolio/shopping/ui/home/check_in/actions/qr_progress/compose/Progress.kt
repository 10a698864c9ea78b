/*
 * Parcelable value holding a progress start, maximum and animation target, where animateTo
 * defaults to initial so an unanimated progress can be built from two values.
 */
package it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose

import android.os.Parcel
import android.os.Parcelable

data class Progress(val initial: Int, val max: Int, val animateTo: Int = initial) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(initial)
        parcel.writeInt(max)
        parcel.writeInt(animateTo)
    }

    companion object CREATOR : Parcelable.Creator<Progress> {
        override fun createFromParcel(parcel: Parcel): Progress {
            // Fields are read in the same order writeToParcel writes them (initial, max,
            // animateTo), so reordering either side would silently swap values.
            return Progress(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Progress?> {
            return arrayOfNulls(size)
        }
    }
}
