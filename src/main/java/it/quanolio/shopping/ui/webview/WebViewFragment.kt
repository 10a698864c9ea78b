/*
 * Hosts a WebView that loads the URL given in the fragment arguments, with JavaScript on and media
 * allowed to play without a tap. Camera requests from the page go through onPermissionRequest. If
 * the app already holds CAMERA, the request is granted at once. Otherwise it waits in
 * webViewPermissionRequest until the runtime permission dialog answers it. Every load goes through
 * loadUrl, which shows the host's spinner. onReceivedError marks a failure, and onPageFinished
 * then either retries once or hides the spinner. The spinner calls only reach a
 * RolletParkingActivity host.
 */
package it.quanolio.shopping.ui.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.more.parking.RolletParkingActivity

/**
 * A [Fragment] that renders a [WebView].
 */
class WebViewFragment : Fragment() {

    private var websiteUrl: String? = null
    private var fragmentTitle: String? = null
    private var webView: WebView? = null
    /**
     * Set by onReceivedError during a load and cleared by loadUrl before each new load.
     */
    private var isLoadingError: Boolean = false
    /** Set by the one reload after an error, so a page that fails again is not loaded over and over. */
    private var isReloaded: Boolean = false

    /**
     * Holds the page's request while the system dialog is open; the launcher callback answers it
     * and then clears it.
     */
    private var webViewPermissionRequest: PermissionRequest? = null

    /**
     * Registered as a property initializer so it exists before the fragment is created, as
     * AndroidX requires of registerForActivityResult.
     */
    private val permissionRequestLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            webViewPermissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        } else {
            // A denied permission denies the stored request.
            webViewPermissionRequest?.deny()
        }
        webViewPermissionRequest = null
    }

    /**
     * @return true if the app has the [Manifest.permission.CAMERA] permission
     */
    private fun hasCameraPermission(): Boolean {
        val permissionCheckResult = ContextCompat.checkSelfPermission(
            QuanolioApplication.appContext,
            Manifest.permission.CAMERA,
        )

        return permissionCheckResult == PackageManager.PERMISSION_GRANTED
    }

    private fun loadUrl() {
        val urlToLoad = this.websiteUrl
        showLoading()
        // Cleared before loading so that onPageFinished only sees errors from this load.
        this.isLoadingError = false
        webView?.loadUrl(urlToLoad ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null when the argument key is missing.
            websiteUrl = it.getString("url_to_load")
            fragmentTitle = it.getString("web_view_title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        // The cast throws if the layout's webview id is not a WebView.
        webView = view.findViewById<View>(R.id.webview) as WebView
        webView?.settings?.apply {
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            // Lets page media, such as a camera stream, start without a user tap.
            mediaPlaybackRequiresUserGesture = false
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                val resources = request.resources

                // Only video capture is handled. A request for other resources is denied.
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE in resources) {
                    if (!hasCameraPermission()) {
                        // Parked here so the launcher callback can grant or deny it after the user
                        // answers.
                        webViewPermissionRequest = request
                        permissionRequestLauncher.launch(android.Manifest.permission.CAMERA)
                    } else {
                        request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    }
                } else {
                    request.deny()
                }
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // After an error the same URL is loaded once more instead of hiding the spinner; a
                // page that fails again is shown as it is. loadUrl clears the flag, so the retry starts clean.
                if (this@WebViewFragment.isLoadingError && !this@WebViewFragment.isReloaded) {
                    // Example: the first load fails, so the flag is set and the page reloads. If
                    // the reload also fails, isReloaded is already true and the spinner is hidden.
                    this@WebViewFragment.isReloaded = true
                    this@WebViewFragment.loadUrl()
                } else this@WebViewFragment.hideLoading()
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // This overload also runs for a failing sub-resource, so one broken request on the
                // page is enough to trigger the retry.
                this@WebViewFragment.isLoadingError = true
                super.onReceivedError(view, request, error)
            }
        }
        // Called after both clients are set so that the first load's error and finish callbacks
        // are received.
        loadUrl()
        return view
    }

    override fun onDestroy() {
        // Frees the WebView's native resources when the fragment is destroyed.
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * Does nothing when the host activity is not a RolletParkingActivity.
     */
    private fun hideLoading() {
        (this.activity as? RolletParkingActivity)?.hideLoading()
    }

    private fun showLoading() {
        (this.activity as? RolletParkingActivity)?.showLoading()
    }
}
