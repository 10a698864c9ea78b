/*
 * Adds a helper that picks the mobile URL of a Urls value.
 */
@file:JvmName("UrlsKt")

package it.quanolio.shopping.api.model.media

/**
 * Only a null mobile falls back to original, so an empty mobile string is returned as is.
 */
fun Urls.getMobileOrFallback(): String =
    mobile ?: original
