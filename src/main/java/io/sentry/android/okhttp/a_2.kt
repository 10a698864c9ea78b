package io.sentry.android.okhttp

import io.sentry.t0_2

/**
 * a() returns the held value, which starts as null.
 */
public class a_2 {

  private var a: t0_2? = null

  public fun a(): t0_2? = a
}
