// Stand-in for Moviper's com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter (Moviper is not
// served; written from the project's callers only). Creates its interactor and routing, attaches
// them together with the view, and disposes the subscriptions added with addSubscription() when the
// view is detached.
package com.mateuszkoslacz.moviper.base.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor;
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter;
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting;
import com.mateuszkoslacz.moviper.iface.view.ContextHolder;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseRxPresenter<ViewType extends MvpView,
        InteractorType extends ViperRxInteractor,
        RoutingType extends ViperRxRouting<?>>
        implements ViperPresenter<ViewType> {

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    @Nullable
    private WeakReference<ViewType> view;
    // Created on first use rather than in the constructor, so that createInteractor()/createRouting()
    // of a subclass may read the subclass's own (constructor-initialised) fields.
    private InteractorType interactor;
    private RoutingType routing;

    public BaseRxPresenter() {
    }

    @NonNull
    public abstract InteractorType createInteractor();

    @NonNull
    public abstract RoutingType createRouting();

    @Override
    public void attachView(ViewType view) {
        this.view = new WeakReference<>(view);
        getInteractor().attach();
        if (view instanceof ContextHolder) {
            getRouting().attach((ContextHolder) view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (view != null) {
            view.clear();
            view = null;
        }
        subscriptions.clear();
        getInteractor().detach(retainInstance);
        getRouting().detach(retainInstance);
    }

    /** The attached view, or null when none is attached. */
    public ViewType getView() {
        return view == null ? null : view.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @NonNull
    public InteractorType getInteractor() {
        if (interactor == null) {
            interactor = createInteractor();
        }
        return interactor;
    }

    @NonNull
    public RoutingType getRouting() {
        if (routing == null) {
            routing = createRouting();
        }
        return routing;
    }

    /** Keeps the subscription until the view is detached, then disposes it. */
    public void addSubscription(@Nullable Disposable subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /** The presenter's name (its class name). */
    public String getName() {
        return getClass().getName();
    }
}
