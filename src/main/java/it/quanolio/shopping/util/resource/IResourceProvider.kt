package it.quanolio.shopping.util.resource

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Localized resources for classes that hold no context.
 */
interface IResourceProvider {
    fun getString(@StringRes resId: Int): String

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String

    /**
     * The form of a plural resource for [quantity].
     */
    fun getQuantityString(@PluralsRes resId: Int, quantity: Int): String

    /**
     * The drawable [resId], or null when it cannot be loaded.
     */
    fun getDrawable(@DrawableRes resId: Int): Drawable?
}
