/*
 * Screen that lists point and reward information entries in a RecyclerView under a configured top
 * bar. onCreate sets the layout first, then builds a localized title, then configures the top bar
 * and fills the list from PointsRewardsOptionsItemsFactory. Callers launch it through newIntent,
 * whose boolean extra chooses between a default back arrow and a close-cross icon.
 */
package it.quanolio.shopping.ui.home.check_in.info_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.more.OptionListItem
import it.quanolio.shopping.ui.more.OptionListItemsAdapter
import it.quanolio.shopping.util.capitalizeFor
import it.quanolio.shopping.util.containsUpperCase
import it.quanolio.shopping.util.titlecaseFirstChar
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.topbar.TopBar

class PointsRewardsInfoActivity : AppCompatActivity() {

    private fun setupAdapter(list: List<OptionListItem>) {
        // The view lookups only work after setContentView in onCreate, which is why this runs
        // after the layout is set.
        findViewById<RecyclerView>(R.id.options_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.options_rv).adapter = OptionListItemsAdapter(this, list)
    }

    private fun setupTopBar(title: String) {
        // A missing extra defaults to true, so a plain Intent without newIntent still gets the
        // default back arrow; both button types simply finish the activity.
        val backButtonType = if (intent.getBooleanExtra(HAS_BACK_BUTTON, true)) {
            BackButtonType.DefaultBackButton { finish() }
        } else {
            BackButtonType.CustomBackButton(
                R.drawable.close_cross,
                R.color.colorToolbarIcons
            ) { finish() }
        }
        val toolbarConfig = ToolbarConfig.Builder()
            .setTitle(title)
            .setBackButtonType(backButtonType)
            .build()
        configTopBar(this, findViewById<TopBar>(R.id.topBar), StatusbarConfig.noOverrides, toolbarConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_info)
        // The pluralized points word is capitalized for English before being inserted into the
        // string resource.
        val title = getString(
            R.string.points_and_prizes,
            Plural.points(PluralType.NonCounted()).capitalizeFor("en")
        ).let { title ->
            if (!title.containsUpperCase()) {
                title.titlecaseFirstChar()
            } else {
                title
            }
        }

        setupTopBar(title)
        // The factory is created per screen because its items open activities from this one.
        setupAdapter(PointsRewardsOptionsItemsFactory(this).items)
    }

    companion object {
        private const val HAS_BACK_BUTTON = "has_back_button"

        /**
         * Defaults to true, matching the fallback read in setupTopBar.
         */
        fun newIntent(context: Context, hasBackButton: Boolean = true): Intent {
            val intent = Intent(context, PointsRewardsInfoActivity::class.java)

            intent.putExtra(HAS_BACK_BUTTON, hasBackButton)
            return intent
        }
    }
}
