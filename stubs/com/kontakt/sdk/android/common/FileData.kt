// Stand-in for the Kontakt.io Android SDK's FileData (vendor SDK, not on Maven Central), written from the
// project's callers only: file bytes returned by a cloud request.
package com.kontakt.sdk.android.common

class FileData private constructor(private val bytes: ByteArray) {

  val data: ByteArray
    get() = bytes.copyOf()

  companion object {
    @JvmStatic
    fun empty(): FileData = FileData(ByteArray(0))

    @JvmStatic
    fun of(bytes: ByteArray): FileData = FileData(bytes.copyOf())
  }
}
