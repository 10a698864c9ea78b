// Stand-in for the Kontakt.io Android SDK's KontaktSDK entry point (vendor SDK, not on Maven Central).
// A plain stand-in: initialize keeps the application context so the app's start-up code can run.
package com.kontakt.sdk.android.common

import android.content.Context

class KontaktSDK private constructor(val context: Context) {

  companion object {
    @Volatile
    private var instance: KontaktSDK? = null

    @JvmStatic
    fun initialize(context: Context): KontaktSDK {
      val created = KontaktSDK(context.applicationContext ?: context)
      instance = created
      return created
    }
  }
}
