/*
 * Generic screen that shows a title in the top bar and a block of text, both taken from intent
 * extras set by the caller. The layout must be set before the toolbar and text view are looked up.
 */
package it.quanolio.shopping.ui.home.check_in.info_list

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.widgets.topbar.TopBar

class SimpleTextActivity : AppCompatActivity() {

    private fun setupToolbar(title: String?) {
        val toolbarConfig = ToolbarConfig.Builder()
            .setTitle(title ?: "")
            .setBackButtonType(BackButtonType.DefaultBackButton { finish() })
            .build()
        configTopBar(this, findViewById<TopBar>(R.id.topBar), StatusbarConfig.noOverrides, toolbarConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_text)

        val text: String? = intent.getStringExtra("simple_activity_text")
        val title: String? = intent.getStringExtra("simple_activity_title")

        setupToolbar(title)
        setupText(text)
    }

    private fun setupText(text: String?) {
        // A missing text extra leaves the TextView empty.
        findViewById<TextView>(R.id.activity_text_view).text = text
    }

}
