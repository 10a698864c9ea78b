/*
 * Exposes the API key, guest id, session and colours to JavaScript in a WebView. It also lets the
 * page ask for a native sign-in through a listener.
 */
package it.quanolio.shopping.api

import android.webkit.JavascriptInterface

import com.google.gson.Gson

class QuanolioAppObject(@get:JavascriptInterface val apiKey: String,
                       @get:JavascriptInterface val guestId: Int,
                       @get:JavascriptInterface val session: String?,
                       private val colors: Map<String, Any?>,
                       private val signInListener: OnShouldSignIn) {

    interface OnShouldSignIn {
        fun onShouldSignIn()
    }

    @JavascriptInterface
    fun getColors(): String {
        // Sent to the page as a JSON object string, built with a plain Gson rather than
        // createGson.
        return Gson().toJson(colors)
    }

    @JavascriptInterface
    fun shouldSignIn() {
        // The page calls this on a WebView background thread, not the main thread.
        signInListener.onShouldSignIn()
    }
}
