/*
 * Shows the password-reset web page in an in-app WebView under a titled top bar whose back button
 * closes the screen. onCreate must set the layout before configToolbar and configWebView run,
 * because both look up their views by id in it.
 */
package it.quanolio.shopping.ui.signup

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.widgets.topbar.TopBar

class WebViewForgotPassword: AppCompatActivity() {

    private fun configToolbar() {
        // The back button only finishes this activity and sets no result for the caller.
        configTopBar(
            findViewById<TopBar>(R.id.topBar),
            statusbarConfig = StatusbarConfig.noOverrides,
            toolbarConfig = ToolbarConfig.Builder()
                .setTitle(getString(R.string.forgot_password))
                .setBackButtonType(
                    BackButtonType.DefaultBackButton(
                        action = {
                            finish()
                        }
                    )
                )
                .build()
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        findViewById<WebView>(R.id.wvForgotPassword).apply {
            // The address is the base URL string resource with "password" appended and no
            // separator, so the resource value must end with a slash for the path to join
            // correctly.
            loadUrl(getString(R.string.QUANOLIO_BASE_URL) + "password")
            settings.javaScriptEnabled = true
            // Loading the URL into the same view and returning true keeps every link inside this
            // WebView rather than handing it to another app.
            webViewClient = object: WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_forgot_password)

        configToolbar()
        configWebView()
    }
}
