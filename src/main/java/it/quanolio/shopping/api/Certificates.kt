package it.quanolio.shopping.api

import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Certificate pinning of the backend hosts. A host listed in [PINS] only accepts a TLS
 * certificate chain holding one of its public-key hashes ("sha256/…"). Pinning needs TLS, so a
 * plain-http base URL (the stand-in backend on the loopback address) and hosts without pins are
 * left unpinned.
 */
object Certificates {

    /**
     * Public-key pins by host name. The backend the app talks to here is the plain-http stand-in,
     * which has no certificate, so no host is pinned; a TLS backend adds its host and hashes.
     */
    private val PINS: Map<String, List<String>> = emptyMap()

    fun pinCertificates(baseUrl: String, builder: OkHttpClient.Builder) {
        val url = baseUrl.toHttpUrlOrNull() ?: return
        if (!url.isHttps) return
        val pins = PINS[url.host].orEmpty()
        if (pins.isEmpty()) return
        builder.certificatePinner(
            CertificatePinner.Builder()
                .apply { pins.forEach { add(url.host, it) } }
                .build()
        )
    }
}
