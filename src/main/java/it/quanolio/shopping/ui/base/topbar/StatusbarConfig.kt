package it.quanolio.shopping.ui.base.topbar

import androidx.annotation.ColorRes

/**
 * How a screen sets the status bar. Null values leave the window's current setting.
 */
class StatusbarConfig private constructor(
    val statusIconsColor: StatusIconsColor?,
    @ColorRes val statusBarColor: Int?,
    val fullScreen: Boolean,
) {

    /**
     * LIGHT icons for dark status bars, DARK icons for light ones.
     */
    enum class StatusIconsColor {
        LIGHT,
        DARK,
    }

    class Builder {
        private var statusIconsColor: StatusIconsColor? = null
        @ColorRes
        private var statusBarColor: Int? = null
        private var fullScreen = false

        fun setStatusIconsColor(statusIconsColor: StatusIconsColor) = apply {
            this.statusIconsColor = statusIconsColor
        }

        fun setStatusBarColor(@ColorRes statusBarColor: Int) = apply {
            this.statusBarColor = statusBarColor
        }

        fun showFullScreen() = apply {
            fullScreen = true
        }

        fun build() = StatusbarConfig(statusIconsColor, statusBarColor, fullScreen)
    }

    companion object {
        /** Leaves the status bar as it is. */
        @JvmField
        val noOverrides = Builder().build()

        /** Hides the status bar, so the screen uses the whole window. */
        @JvmField
        val showFullScreen = Builder().showFullScreen().build()
    }
}
