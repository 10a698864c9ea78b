@file:JvmName("UrlsKt")

package it.quanolio.shopping.api.model.media

/**
 * Only a null mobile falls back; an empty string is returned.
 */
val Urls.mobileOrFallback: String
    get() = mobile ?: original
