/*
 * Carries one scan's id, MAC address and recent RSSI readings across Android parcels;
 * writeToParcel flattens the list behind a count, and the CREATOR reads the same fields back in
 * the same order.
 */
package com.kontakt.sdk.android.ble.spec

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

internal data class RssiScan(
  val scanId: Int,
  val macAddress: String,
  val lastRssiValues: List<Int>
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(scanId)
    out.writeString(macAddress)
    // The count prefix lets createFromParcel size the list before reading; for readings [-60, -72]
    // the parcel holds scanId, address, 2, -60, -72.
    out.writeInt(lastRssiValues.size)
    lastRssiValues.forEach(out::writeInt)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<RssiScan> {
      override fun newArray(size: Int) = arrayOfNulls<RssiScan>(size)

      override fun createFromParcel(parcel: Parcel): RssiScan {
        val scanId = parcel.readInt()
        val macAddress = parcel.readString()!!
        val size = parcel.readInt()
        val lastRssiValues = ArrayList<Int>(size)
        repeat(size) {
          lastRssiValues.add(parcel.readInt())
        }
        return RssiScan(scanId, macAddress, lastRssiValues)
      }
    }
  }
}
