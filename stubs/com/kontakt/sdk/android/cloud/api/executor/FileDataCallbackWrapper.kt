// Stand-in for the Kontakt.io Android SDK's FileDataCallbackWrapper (vendor SDK, not on Maven Central):
// adapts a Retrofit callback of a file download to a CloudCallback<FileData>.
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import com.kontakt.sdk.android.common.FileData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FileDataCallbackWrapper(private val callback: CloudCallback<FileData>) : Callback<ResponseBody> {

  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    if (!response.isSuccessful) {
      callback.onError(ErrorUtils.prepareKontaktCloudException(response))
      return
    }
    val body = response.body()
    if (body == null) {
      callback.onSuccess(FileData.empty())
      return
    }
    try {
      callback.onSuccess(FileData.of(body.bytes()))
    } catch (e: Exception) {
      callback.onError(KontaktCloudException(e.message, 0, e))
    }
  }

  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    callback.onError(KontaktCloudException(t.message, 0, t))
  }
}
