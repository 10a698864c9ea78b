// Stand-in for Moviper's com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting (Moviper is not
// served; written from the project's callers only). The callers' routing contracts declare
// getRelatedContext()/isContextAttached() themselves; BaseRxRouting implements them.
package com.mateuszkoslacz.moviper.iface.routing;

import android.content.Context;

import com.mateuszkoslacz.moviper.iface.view.ContextHolder;

public interface ViperRxRouting<RelatedContext extends Context> {

    /** Gives the routing the view (context holder) it navigates from. */
    void attach(ContextHolder contextHolder);

    /** Drops the context holder given by {@link #attach(ContextHolder)}. */
    void detach(boolean retainInstance);
}
