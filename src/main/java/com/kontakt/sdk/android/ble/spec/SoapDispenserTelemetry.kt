/*
 * Parcels a dispenser telemetry snapshot: integers are written directly, the status set as a
 * Serializable and the configuration enum by constant name. createFromParcel passes its reads to
 * the constructor by position, so every read must follow the write order exactly.
 */
package com.kontakt.sdk.android.ble.spec

import android.os.Parcel
import android.os.Parcelable
import java.util.EnumSet

data class SoapDispenserTelemetry(
  val serialNumber: Int,
  val charge: Int,
  val activationsInThousands: Int,
  val activationsExact: Int,
  val refillsInThirties: Int,
  val status: EnumSet<DispenserStatus>,
  val config: DispenserConfiguration,
  val dispenseBreakDurationS: Int,
  val distributorCode: Int
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(serialNumber)
    out.writeInt(charge)
    out.writeInt(activationsInThousands)
    out.writeInt(activationsExact)
    out.writeInt(refillsInThirties)
    // EnumSet is Serializable, so the whole set travels as one entry and is cast back unchecked on
    // read.
    out.writeSerializable(status)
    // Stored by name; on read, DispenserConfiguration.valueOf throws IllegalArgumentException when
    // the name matches no constant.
    out.writeString(config.name)
    out.writeInt(dispenseBreakDurationS)
    out.writeInt(distributorCode)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SoapDispenserTelemetry> {
      override fun newArray(size: Int) = arrayOfNulls<SoapDispenserTelemetry>(size)

      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(parcel: Parcel) = SoapDispenserTelemetry(
          parcel.readInt(),
          parcel.readInt(),
          parcel.readInt(),
          parcel.readInt(),
          parcel.readInt(),
          parcel.readSerializable() as EnumSet<DispenserStatus>,
          DispenserConfiguration.valueOf(parcel.readString()!!),
          parcel.readInt(),
          parcel.readInt()
      )
    }
  }
}
