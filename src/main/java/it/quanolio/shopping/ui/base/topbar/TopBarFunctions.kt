package it.quanolio.shopping.ui.base.topbar

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import it.quanolio.shopping.util.widgets.getTintedDrawable
import it.quanolio.shopping.util.widgets.hideBackButton
import it.quanolio.shopping.util.widgets.showCustomBackButton
import it.quanolio.shopping.util.widgets.showDefaultBackButton

/**
 * Sets the status bar of [activity] and the toolbar held by [topBar] (the top bar view of the
 * layout, or the toolbar itself). The toolbar becomes the activity's support action bar. Without a
 * top bar, the toolbar settings apply to the activity's own action bar, if it has one.
 */
fun configTopBar(
    activity: AppCompatActivity,
    topBar: View?,
    statusbarConfig: StatusbarConfig,
    toolbarConfig: ToolbarConfig,
) {
    configStatusBar(activity, statusbarConfig)

    val toolbar = topBar?.let(::findToolbar)
    if (topBar != null) {
        topBar.visibility = if (toolbarConfig.hidden) View.GONE else View.VISIBLE
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar)
            (toolbar.layoutParams as? AppBarLayout.LayoutParams)?.let { params ->
                params.scrollFlags = if (toolbarConfig.collapseOnScroll) {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                } else {
                    0
                }
                toolbar.layoutParams = params
            }
        }
    }

    val actionBar = activity.supportActionBar ?: return
    if (toolbarConfig.hidden) {
        actionBar.hide()
        return
    }
    if (topBar != null) actionBar.show()
    toolbarConfig.title?.let {
        actionBar.setDisplayShowTitleEnabled(true)
        actionBar.title = it
    }
    toolbarConfig.backButtonType?.let { configToolbarBackButton(activity, toolbar, it) }
}

/**
 * [configTopBar] for the activity's own action bar (no top bar view in its layout).
 */
fun configTopBar(
    activity: AppCompatActivity,
    statusbarConfig: StatusbarConfig,
    toolbarConfig: ToolbarConfig,
) = configTopBar(activity, null, statusbarConfig, toolbarConfig)

/**
 * [configTopBar] for this activity and its [topBar].
 */
@JvmName("configActivityTopBar")
fun AppCompatActivity.configTopBar(
    topBar: View?,
    statusbarConfig: StatusbarConfig,
    toolbarConfig: ToolbarConfig,
) = configTopBar(this, topBar, statusbarConfig, toolbarConfig)

/**
 * Shows the button of [backButtonType] at the start of the action bar of [activity]; presses on
 * [toolbar] run its action.
 */
fun configToolbarBackButton(
    activity: AppCompatActivity,
    toolbar: Toolbar?,
    backButtonType: BackButtonType,
) {
    val actionBar = activity.supportActionBar ?: return
    when (backButtonType) {
        BackButtonType.NoBackButton -> {
            actionBar.hideBackButton()
            toolbar?.setNavigationOnClickListener(null)
        }

        is BackButtonType.DefaultBackButton -> {
            actionBar.showDefaultBackButton()
            toolbar?.setNavigationOnClickListener { backButtonType.action() }
        }

        is BackButtonType.CustomBackButton -> {
            activity.getTintedDrawable(backButtonType.drawable, backButtonType.drawableTint)
                ?.let(actionBar::showCustomBackButton)
            toolbar?.setNavigationOnClickListener { backButtonType.onClick() }
        }
    }
}

/**
 * Hides the activity's action bar.
 */
fun AppCompatActivity.hideToolbar() {
    supportActionBar?.hide()
}

private fun configStatusBar(activity: AppCompatActivity, statusbarConfig: StatusbarConfig) {
    val window = activity.window
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    statusbarConfig.statusBarColor?.let {
        window.statusBarColor = ContextCompat.getColor(activity, it)
    }
    statusbarConfig.statusIconsColor?.let {
        // Light status bar appearance draws dark icons.
        insetsController.isAppearanceLightStatusBars = it == StatusbarConfig.StatusIconsColor.DARK
    }
    if (statusbarConfig.fullScreen) {
        insetsController.hide(WindowInsetsCompat.Type.statusBars())
    }
}

/**
 * The toolbar [view] is, or the first one inside it.
 */
private fun findToolbar(view: View): Toolbar? {
    if (view is Toolbar) return view
    if (view is ViewGroup) {
        for (index in 0 until view.childCount) {
            findToolbar(view.getChildAt(index))?.let { return it }
        }
    }
    return null
}
