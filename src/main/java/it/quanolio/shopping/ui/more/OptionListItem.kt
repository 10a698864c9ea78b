package it.quanolio.shopping.ui.more

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of an options list: an icon, a text and what a click does. [showCondition] tells
 * whether the entry is listed at all.
 */
class OptionListItem private constructor(
    val text: String,
    @DrawableRes val icon: Int?,
    val onClick: () -> Unit,
    val showCondition: () -> Boolean,
) {

    class ItemBuilder(private val context: Context) {
        private var text: String = ""
        @DrawableRes
        private var icon: Int? = null
        private var onClick: () -> Unit = {}
        private var showCondition: () -> Boolean = { true }

        fun setText(text: String) = apply { this.text = text }

        fun setText(@StringRes textResId: Int) = apply { this.text = context.getString(textResId) }

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun doOnClick(onClick: () -> Unit) = apply { this.onClick = onClick }

        /** The entry is listed only while [condition] answers true. */
        fun showIfTrue(condition: () -> Boolean) = apply { this.showCondition = condition }

        fun build() = OptionListItem(text, icon, onClick, showCondition)
    }
}
