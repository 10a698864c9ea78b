/*
 * An OkHttp EventListener whose companion keeps one process-wide concurrent map from each Call to
 * its a_2, exposed read-only.
 */
package io.sentry.android.okhttp

import okhttp3.Call
import okhttp3.EventListener
import java.util.concurrent.ConcurrentHashMap

public class b_2 : EventListener() {

  public companion object a_2 {
    private val d: MutableMap<Call, io.sentry.android.okhttp.a_2> = ConcurrentHashMap()

    public fun a(): Map<Call, io.sentry.android.okhttp.a_2> = d
  }
}
