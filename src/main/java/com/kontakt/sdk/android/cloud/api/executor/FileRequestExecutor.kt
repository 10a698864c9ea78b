/*
 * Downloads a response body and returns it as FileData, either blocking, through a callback or
 * suspending. Subclasses supply the request through prepareCall and makeSuspendingRequest. The
 * blocking path reads the bytes on the calling thread and turns a failed reply into a
 * KontaktCloudException. The suspending path waits for the body, then reads its bytes on
 * Dispatchers.IO.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import com.kontakt.sdk.android.cloud.util.handleHttpError
import com.kontakt.sdk.android.common.FileData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException

abstract class FileRequestExecutor {

    protected abstract fun prepareCall(): Call<ResponseBody>

    @Throws(KontaktCloudException::class, IOException::class)
    open fun execute(): FileData {
        val response = prepareCall().execute()
        if (response.isSuccessful) {
            // A successful reply with no body yields empty FileData rather than an error.
            val responseBody = response.body() ?: return FileData.empty()
            return FileData.of(responseBody.bytes())
        } else {
            throw ErrorUtils.prepareKontaktCloudException(response)
        }
    }

    open fun execute(callback: CloudCallback<FileData>) {
        // The wrapper turns the asynchronous reply into FileData for the callback.
        prepareCall().enqueue(FileDataCallbackWrapper(callback))
    }

    open suspend fun executeSuspending(): FileData {
        // The async read runs as a child of this scope, so cancelling the caller also cancels the
        // read.
        return coroutineScope {
            try {
                val responseBody = makeSuspendingRequest()
                // Reading the body is blocking, so it is done off the caller's dispatcher
                async(Dispatchers.IO) {
                    FileData.of(responseBody.bytes())
                }
            } catch (e: HttpException) {
                // Only an HttpException from makeSuspendingRequest lands here; a failure in
                // bytes() comes out at await(), which sits outside this try.
                handleHttpError(e)
            }
        }.await()
    }

    protected abstract suspend fun makeSuspendingRequest(): ResponseBody
}
