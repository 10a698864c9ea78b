// Stand-in for Moviper's com.mateuszkoslacz.moviper.base.routing.BaseRxRouting (Moviper is not
// served; written from the project's callers only). Holds the attached view weakly and exposes its
// context as the routing's related context.
package com.mateuszkoslacz.moviper.base.routing;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting;
import com.mateuszkoslacz.moviper.iface.view.ContextHolder;

import java.lang.ref.WeakReference;

public abstract class BaseRxRouting<RelatedContext extends Context> implements ViperRxRouting<RelatedContext> {

    @Nullable
    private WeakReference<ContextHolder> contextHolder;

    public BaseRxRouting() {
    }

    @Override
    public void attach(ContextHolder contextHolder) {
        this.contextHolder = contextHolder == null ? null : new WeakReference<>(contextHolder);
    }

    @Override
    public void detach(boolean retainInstance) {
        if (contextHolder != null) {
            contextHolder.clear();
            contextHolder = null;
        }
    }

    /** The context of the attached view, or null when no view (or no context) is attached. */
    @SuppressWarnings("unchecked")
    public RelatedContext getRelatedContext() {
        ContextHolder holder = contextHolder == null ? null : contextHolder.get();
        return holder == null ? null : (RelatedContext) holder.getContext();
    }

    /** True while a view with a context is attached. */
    public boolean isContextAttached() {
        return getRelatedContext() != null;
    }
}
