/*
 * Opens a URL in a Custom Tab, adding an https scheme when the text lacks an http prefix.
 */
package it.quanolio.shopping.util

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

fun Context.openUrlInBrowser(url: String) {
    val finalUrl = if (url.startsWith("http")) url else "https://$url"
    CustomTabsIntent.Builder()
        .build()
        .launchUrl(this, Uri.parse(finalUrl))
}
