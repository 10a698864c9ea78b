/*
 * Reads the base URL and its version from string resources, and supplies a fixed consumer path
 * segment.
 */
package it.quanolio.shopping.api

import android.content.Context

import it.quanolio.shopping.R

class UrlProvider(private val context: Context) : IUrlProvider {

    override fun getBaseUrl(): String = context.getString(R.string.QUANOLIO_BASE_URL)
    override fun getVersion(): String = context.getString(R.string.QUANOLIO_BASE_URL_VERSION)
    override fun getConsumerVersion() = "consumer/v9/"
}
