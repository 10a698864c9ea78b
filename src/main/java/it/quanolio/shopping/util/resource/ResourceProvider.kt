/*
 * Implements IResourceProvider by forwarding each call to the held Context or its resources, so
 * classes without a Context can read strings, quantity strings and drawables.
 */
package it.quanolio.shopping.util.resource

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class ResourceProvider(private val context: Context) : IResourceProvider {

    override fun getString(resId: Int): String = context.getString(resId)

    /**
     * The spread operator passes each format argument separately rather than as one array.
     */
    override fun getString(resId: Int, vararg formatArgs: Any): String =
        context.getString(resId, *formatArgs)

    override fun getQuantityString(resId: Int, quantity: Int): String =
        context.resources.getQuantityString(resId, quantity)

    /**
     * ContextCompat loads the drawable with the context's theme where the platform allows it.
     */
    override fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
