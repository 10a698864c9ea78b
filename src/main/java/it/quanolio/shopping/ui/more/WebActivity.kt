package it.quanolio.shopping.ui.more

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.UrlRectifier
import it.quanolio.shopping.ui.webview.WebViewFragment

/**
 * Shows a web page in a [WebViewFragment]: the URL under "more_page_option_web_url", the title's
 * string resource under "more_page_option_web_title".
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        val titleRes = intent.getIntExtra("more_page_option_web_title", 0)
        if (titleRes != 0) title = getString(titleRes)

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = WebViewFragment().apply {
                arguments = bundleOf(
                    "url_to_load" to UrlRectifier.rectify(intent.getStringExtra("more_page_option_web_url") ?: ""),
                    "web_view_title" to title?.toString(),
                )
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_holder, fragment)
                .commit()
        }
    }
}
