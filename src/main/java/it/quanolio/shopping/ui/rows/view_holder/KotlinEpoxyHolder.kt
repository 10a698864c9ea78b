/*
 * Base holder that keeps the item view Epoxy passes to bindView and lets subclasses declare views
 * as properties that are looked up by ID on first read and then cached.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class KotlinEpoxyHolder : EpoxyHolder() {

    lateinit var view: View

    /**
     * Each call builds a new delegate, so every holder instance caches its own view. Reading the
     * property before bindView fails on the lateinit view, and a missing ID throws
     * IllegalStateException.
     */
    protected fun <V : View> bind(@IdRes id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> =
        Lazy { holder, prop ->
            holder.view.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
        }

    override fun bindView(itemView: View) {
        view = itemView
    }

    private class Lazy<V>(private val initializer: (KotlinEpoxyHolder, KProperty<*>) -> V) :
        ReadOnlyProperty<KotlinEpoxyHolder, V> {

        private object EMPTY

        /**
         * EMPTY marks a value not yet computed, kept apart from anything the initializer returns.
         */
        private var value: Any? = EMPTY

        override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V {
            if (value == EMPTY) {
                value = initializer(thisRef, property)
            }
            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }
}
