package it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars

import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * Top bar set-up for screens that configure the bar through the strategies.
 */
object TopBarConfig {

    /**
     * Applies [statusbarConfig] and [toolbarConfig] to [activity]; [topBar] is null when the screen
     * has no top bar of its own.
     */
    fun configTopBar(
        topBar: TopBar?,
        activity: AppCompatActivity,
        statusbarConfig: StatusbarConfig,
        toolbarConfig: ToolbarConfig
    ) {
        it.quanolio.shopping.ui.base.topbar.configTopBar(activity, topBar, statusbarConfig, toolbarConfig)
    }
}
