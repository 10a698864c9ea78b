// Stand-in for the Kontakt.io Android SDK's KontaktCloudException (vendor SDK, not on Maven Central),
// written from the project's callers only: a failed Kontakt cloud request.
package com.kontakt.sdk.android.cloud.exception

class KontaktCloudException @JvmOverloads constructor(
  message: String?,
  val errorCode: Int = 0,
  cause: Throwable? = null
) : Exception(message, cause)
