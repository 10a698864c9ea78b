// Stand-in for Moviper's com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor (Moviper is
// not served; written from the project's callers only).
package com.mateuszkoslacz.moviper.iface.interactor;

public interface ViperRxInteractor {

    /** Called when the presenter gets its view attached. */
    void attach();

    /** Called when the presenter gets its view detached. */
    void detach(boolean retainInstance);
}
