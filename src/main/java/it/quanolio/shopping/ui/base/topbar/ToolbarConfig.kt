package it.quanolio.shopping.ui.base.topbar

/**
 * How a screen sets its toolbar. Null values leave the toolbar's current setting.
 */
class ToolbarConfig private constructor(
    val title: String?,
    val backButtonType: BackButtonType?,
    val hidden: Boolean,
    val collapseOnScroll: Boolean,
) {

    class Builder {
        private var title: String? = null
        private var backButtonType: BackButtonType? = null
        private var hidden = false
        private var collapseOnScroll = false

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setBackButtonType(backButtonType: BackButtonType) = apply {
            this.backButtonType = backButtonType
        }

        fun hideToolbar() = apply {
            hidden = true
        }

        /** The toolbar scrolls away with the content and comes back on scrolling up. */
        fun collapseOnScroll() = apply {
            collapseOnScroll = true
        }

        fun build() = ToolbarConfig(title, backButtonType, hidden, collapseOnScroll)
    }

    companion object {
        /** Leaves the toolbar as it is. */
        @JvmField
        val noOverrides = Builder().build()
    }
}
