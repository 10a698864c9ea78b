// Stand-in for the Kontakt.io Android SDK's CloudCallbackWrapper (vendor SDK, not on Maven Central):
// adapts a Retrofit callback of an empty-body request to a CloudCallback<Void>.
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CloudCallbackWrapper(private val callback: CloudCallback<Void>) : Callback<Void> {

  override fun onResponse(call: Call<Void>, response: Response<Void>) {
    if (response.isSuccessful) {
      callback.onSuccess(response.body())
    } else {
      callback.onError(ErrorUtils.prepareKontaktCloudException(response))
    }
  }

  override fun onFailure(call: Call<Void>, t: Throwable) {
    callback.onError(KontaktCloudException(t.message, 0, t))
  }
}
