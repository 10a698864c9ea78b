// Stand-in for the Kontakt.io Android SDK's cloud error helpers ErrorUtils / handleHttpError (vendor SDK,
// not on Maven Central), written from the project's callers only: they turn an unsuccessful Retrofit
// response into a KontaktCloudException.
package com.kontakt.sdk.android.cloud.util

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import retrofit2.HttpException
import retrofit2.Response

object ErrorUtils {

  @JvmStatic
  fun prepareKontaktCloudException(response: Response<*>): KontaktCloudException {
    val body = try {
      response.errorBody()?.string()
    } catch (e: Exception) {
      null
    }
    val message = if (body.isNullOrEmpty()) {
      "Cloud request failed: ${response.code()} ${response.message()}"
    } else {
      "Cloud request failed: ${response.code()} $body"
    }
    return KontaktCloudException(message, response.code())
  }
}

/** Rethrows an HttpException as the KontaktCloudException its response describes. */
fun handleHttpError(e: HttpException): Nothing {
  val response = e.response()
  throw if (response != null) {
    val exception = ErrorUtils.prepareKontaktCloudException(response)
    exception.initCause(e)
    exception
  } else {
    KontaktCloudException(e.message(), e.code(), e)
  }
}
