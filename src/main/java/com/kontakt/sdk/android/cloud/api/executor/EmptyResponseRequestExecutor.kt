/*
 * Runs a Retrofit request whose successful reply has no body, in one of three ways: blocking,
 * callback or suspending. Subclasses supply the request through prepareCall and
 * makeSuspendingRequest. The blocking path turns a failed reply into a KontaktCloudException via
 * ErrorUtils, and the suspending path routes it through handleHttpError.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import com.kontakt.sdk.android.cloud.util.handleHttpError
import java.io.IOException
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

abstract class EmptyResponseRequestExecutor {

    @Throws(KontaktCloudException::class, IOException::class)
    fun execute() {
        val response = prepareCall().execute()
        // A successful reply needs no further work, so the method just returns.
        if (response.isSuccessful) {
        } else {
            throw ErrorUtils.prepareKontaktCloudException(response)
        }
    }

    fun execute(callback: CloudCallback<Void>) {
        prepareCall().enqueue(CloudCallbackWrapper(callback))
    }

    /**
     * Each execute variant calls this anew, so it must build a fresh Call every time, because a
     * Retrofit Call can run only once.
     */
    abstract fun prepareCall(): Call<Void>

    suspend fun executeSuspending() = try {
        val response = makeSuspendingRequest()
        if (response.isSuccessful) {
        } else {
            // Throwing here sends a failed reply into the same catch as an HttpException raised by
            // makeSuspendingRequest.
            throw HttpException(response)
        }
    } catch (e: HttpException) {
        handleHttpError(e)
    }

    abstract suspend fun makeSuspendingRequest(): Response<Unit>
}
