/*
 * Holds a nullable ISpan that starts as null and is read through a().
 */
package io.sentry.android.okhttp

import io.sentry.ISpan

public class a_2 {

  private var a: ISpan? = null

  public fun a(): ISpan? = a
}
