/*
 * Shows a post's HTML in a WebView. updateUI records the post and asks the injected use case for
 * its HTML, passing a callback that shows a spinner only when the network is used. Results arrive
 * on the main thread: success loads the page with a JavaScript bridge object, and failure offers a
 * dialog to retry or leave. onCreateView must run before any load, because it sets the WebView and
 * the guest that the bridge reads.
 */
package it.quanolio.shopping.ui.posts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.QuanolioAppObject
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.widgets.showGoToSignIn
import org.koin.android.ext.android.inject

/**
 * Displays a post on a web view
 */
class PostWebviewFragment : DetailsContentFragment<RowItem.Post>(), QuanolioAppObject.OnShouldSignIn {

    /**
     * Both dependencies are resolved lazily through Koin on first access.
     */
    private val guestRepository: IGuestRepository by inject()
    private val getHtml: IGetPostHtmlUseCase by inject()

    /**
     * Null until onCreateView runs, so earlier ?. calls on it do nothing.
     */
    private var webView: WebView? = null
    /**
     * Read once from the local repository in onCreateView; its id is handed to the bridge object.
     */
    private var guest: Guest? = null
    /**
     * Last post given to updateUI; sign-in uses its id, or -1 when there is none.
     */
    internal var currentPost: RowItem.Post? = null

    /**
     * Built on first use because it needs an attached context; requireContext throws
     * IllegalStateException otherwise.
     */
    private val loadingDialog: ISupportProgressDialogDelegate by lazy {
        ProgressDialogDelegate(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_info, container, false)
        webView = rootView.findViewById(R.id.fragment_info_webview)
        webView?.let {
            it.setWebChromeClient(object : WebChromeClient() {
                // Replaces the page's JavaScript confirm() with a native dialog: the redeem button
                // confirms, while the cancel button or dismissing the dialog cancels. Returning
                // true tells the WebView the prompt is handled here.
                override fun onJsConfirm(
                    view: WebView, url: String, message: String, result: JsResult
                ): Boolean {
                    context?.let {
                        AlertDialog.Builder(it)
                            .setTitle(message)
                            .setPositiveButton(R.string.redeem) { dialog, id -> result.confirm() }
                            .setNegativeButton(R.string.cancel) { dialog, id ->
                                result.cancel()
                            }
                            .setOnCancelListener { result.cancel() }
                            .create()
                            .show()
                    }
                    return true
                }

            })

        }
        // Scripts must run for the page and for the QuanolioAppObject bridge it calls.
        webView?.getSettings()?.setJavaScriptEnabled(true)
        webView?.setHorizontalScrollBarEnabled(true)
        guest = guestRepository.localGuest
        return rootView
    }

    override fun updateUI(dataObject: RowItem.Post) {
        currentPost = dataObject
        currentPost?.let {
            fetchAndDisplayPostContent(it)
        }
    }

    /**
     * Fetch post html (from cache if updated) and displays as webView
     */
    internal fun fetchAndDisplayPostContent(post: RowItem.Post) {
        // The spinner is shown only on a cache miss, through onApiRequest, and is dismissed in
        // both outcomes.
        getHtml(post) { loadingDialog.show() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe(
                onSuccess = { html ->
                    loadingDialog.dismiss()
                    loadWebViewAndRemoveSpinner(html)
                },
                onError = { error ->
                    val context = context ?: return@subscribeSafe
                    loadingDialog.dismiss()

                    AlertDialogDelegate(context) { alertDialog, buttonType ->
                        if (buttonType == DialogButtonType.Positive) {
                            // Retries with the same post, which may show the spinner and this
                            // dialog again.
                            fetchAndDisplayPostContent(post)
                        } else if (buttonType == DialogButtonType.Negative) {
                            // The negative button leaves the screen.
                            activity?.onBackPressed()
                        }
                    }.handleDialogsState(
                        AlertDialogState.Shown.tryAgain(
                            body = error.getNetworkError().message,
                            dialogTag = PostDialogs.ERROR
                        )
                    )
                })
    }

    /**
     * Masks each gradient color to its low 24 bits, dropping alpha, and formats it as six hex
     * digits. For example, 0xFF112233 becomes "#112233".
     */
    private fun getActionGradient(): Array<String> =
        resources.getIntArray(R.array.action_gradient_array)
            .map { String.format("#%06X", 0xFFFFFF and it) }.toTypedArray()

    private fun getColorFromId(colorId: Int): String =
        String.format(
            "#%06X",
            (0xFFFFFF and ContextCompat.getColor(requireContext(), colorId))
        )

    /**
     * Colors handed to the bridge object under these keys, for the page's scripts to read.
     */
    private fun getColors(): Map<String, Any> =
        mapOf(
            Pair("action", getColorFromId(R.color.action)),
            Pair("state", getColorFromId(R.color.state)),
            Pair("action_gradient", getActionGradient())
        )

    private fun loadWebViewAndRemoveSpinner(postContent: String) {
        try {
            webView?.let {
                // Registered under the JavaScript name "QuanolioAppObject" before loading, so the
                // page's scripts can reach it once loaded.
                it.addJavascriptInterface(
                    QuanolioAppObject(
                        apiKey = AppStrategiesFactory.getInstance().mallGroupStrategy.xApiKey
                            ?: "",
                        guestId = guest!!.id,
                        session = AuthFacade.getSession(),
                        colors = getColors(),
                        signInListener = this
                    ),
                    "QuanolioAppObject"
                )
            }
            webView?.loadDataWithBaseURL("", postContent, "text/html", "utf-8", "")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the bridge when the page asks for sign-in. The work is posted to the UI thread
     * because JavaScript interface calls arrive off the main thread.
     */
    override fun onShouldSignIn() {
        this@PostWebviewFragment.activity?.runOnUiThread {
            showGoToSignIn {
                val id = currentPost?.id ?: -1
                launchSignIn(id, AnalyticsEvent.ScreenEnum.POST)
            }
        }
    }
}
