/*
 * Keeps the context holder given on attach and hands out its context, cast to C, for navigation.
 * After detach, relatedContext is null and isContextAttached is false until the next attach.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper

import android.content.Context
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

/**
 * Routing of a details pager; navigates from the context of the attached view.
 */
abstract class ViperDetailsRouting<C : Context> : IViperDetailsRouting {

    private var contextHolder: ContextHolder? = null

    override fun attach(contextHolder: ContextHolder) {
        this.contextHolder = contextHolder
    }

    override fun detach(retainInstance: Boolean) {
        contextHolder = null
    }

    /**
     * Unchecked cast: a context that is not a C fails only where a caller uses it as C.
     */
    @Suppress("UNCHECKED_CAST")
    override val relatedContext: C?
        get() = contextHolder?.context as C?

    override val isContextAttached: Boolean
        get() = relatedContext != null
}
