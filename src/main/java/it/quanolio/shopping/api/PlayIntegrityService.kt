/*
 * Obtains Play Integrity standard tokens, preparing a token provider the first time one is needed.
 * requestToken hashes the content with sha256 and asks the cached provider for a token. When no
 * provider exists yet, it runs init, stores the provider on success and calls itself again.
 * Failures never throw: they resume with fixed marker strings instead of a token.
 */
package it.quanolio.shopping.api

import com.google.android.play.core.integrity.StandardIntegrityManager.PrepareIntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityManagerFactory

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.util.sha256

import kotlinx.coroutines.runBlocking

import timber.log.Timber

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PlayIntegrityService : IPlayIntegrityService {
    private val cloudProjectNumber = 0L
    /**
     * Stays null until init succeeds. After that, every requestToken call reuses it.
     */
    private var integrityTokenProvider: StandardIntegrityTokenProvider? = null
    /**
     * Turns the Task callbacks into a suspend result: true after storing the provider, false after
     * logging the failure.
     */
    private suspend fun init(): Boolean = suspendCoroutine { continuation ->
        // Create an instance of a manager.
        val integrityManager = IntegrityManagerFactory.createStandard(QuanolioApplication.appContext)
        // Prepare the token provider.
        val integrityTokenResponse =
                integrityManager.prepareIntegrityToken(
                    PrepareIntegrityTokenRequest.builder()
                        // Set the Cloud project number.
                        .setCloudProjectNumber(cloudProjectNumber)
                        .build())
        integrityTokenResponse.addOnSuccessListener { tokenProvider ->
            integrityTokenProvider = tokenProvider
            continuation.resume(true)
        }
        integrityTokenResponse.addOnFailureListener { e ->
            Timber.w("IPlayIntegrityService silent failed: $e")
            continuation.resume(false)
        }
    }

    /**
     * The result comes from the provider's success or failure listener. If the provider is null,
     * this blocks the calling thread in runBlocking while init runs.
     */
    override suspend fun requestToken(content: String?): String = suspendCoroutine { continuation ->
        integrityTokenProvider?.let { itp ->
            itp.request(
                StandardIntegrityTokenRequest.builder()
                    .setRequestHash(content?.sha256())
                    .build(),
            )
                .addOnSuccessListener { response ->
                    continuation.resume(response.token())
                }
                .addOnFailureListener {
                    // A failure returns this marker instead of throwing, so callers must tell it
                    // apart from a real token.
                    continuation.resume("integrity-token-request-failure")
                }
        } ?: runBlocking {
            // Provider not prepared yet: prepare it, then retry the request.
            val isInitCompleted = init()
            // A failed preparation leaves the provider null, so the next call tries init again.
            if (!isInitCompleted) {
                continuation.resume("integrity-token-provider-not-initialized")
                return@runBlocking
            }
            // The recursive call now finds the stored provider and takes the request branch.
            continuation.resume(requestToken(content))
        }
    }
}
