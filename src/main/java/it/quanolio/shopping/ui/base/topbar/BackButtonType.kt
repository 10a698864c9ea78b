package it.quanolio.shopping.ui.base.topbar

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The button at the start of the toolbar.
 */
sealed class BackButtonType {

    object NoBackButton : BackButtonType()

    /**
     * The theme's up arrow; a press runs [action].
     */
    data class DefaultBackButton(val action: () -> Unit) : BackButtonType()

    /**
     * The [drawable] icon tinted with [drawableTint]; a press runs [onClick].
     */
    data class CustomBackButton(
        @DrawableRes val drawable: Int,
        @ColorRes val drawableTint: Int,
        val onClick: () -> Unit,
    ) : BackButtonType()
}
