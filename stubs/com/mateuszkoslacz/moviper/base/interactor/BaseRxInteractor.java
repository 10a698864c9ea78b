// Stand-in for Moviper's com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor (Moviper is not
// served; written from the project's callers only).
package com.mateuszkoslacz.moviper.base.interactor;

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor;

public abstract class BaseRxInteractor implements ViperRxInteractor {

    private boolean attached;

    public BaseRxInteractor() {
    }

    @Override
    public void attach() {
        attached = true;
    }

    @Override
    public void detach(boolean retainInstance) {
        attached = false;
    }

    /** True between {@link #attach()} and {@link #detach(boolean)}. */
    public boolean isAttached() {
        return attached;
    }
}
