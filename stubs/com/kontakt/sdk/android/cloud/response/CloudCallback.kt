// Stand-in for the Kontakt.io Android SDK's CloudCallback (vendor SDK, not on Maven Central): the result
// callback of an asynchronous cloud request.
package com.kontakt.sdk.android.cloud.response

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException

interface CloudCallback<T> {
  fun onSuccess(response: T?)

  fun onError(error: KontaktCloudException)
}
