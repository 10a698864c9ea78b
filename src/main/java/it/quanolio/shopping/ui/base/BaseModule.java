package it.quanolio.shopping.ui.base;

import androidx.annotation.Nullable;

/**
 * Base of the companion {@code Module} of a VIPER contract. The contract builds its default
 * interactor and routing in {@link #interactor()} and {@link #routing()}; an instance set here
 * (e.g. a test double) is handed out instead.
 */
public abstract class BaseModule<I, R> {

    @Nullable
    private I interactor;
    @Nullable
    private R routing;

    /** The interactor set on this module, or null when the contract's default is to be built. */
    @Nullable
    public I getInteractor() {
        return interactor;
    }

    public void setInteractor(@Nullable I interactor) {
        this.interactor = interactor;
    }

    /** The routing set on this module, or null when the contract's default is to be built. */
    @Nullable
    public R getRouting() {
        return routing;
    }

    public void setRouting(@Nullable R routing) {
        this.routing = routing;
    }

    /** The interactor for a new presenter of the contract. */
    public abstract I interactor();

    /** The routing for a new presenter of the contract. */
    public abstract R routing();
}
