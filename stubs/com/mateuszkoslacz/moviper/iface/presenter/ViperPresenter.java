// Stand-in for Moviper's com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter (Moviper is not
// served; written from the project's callers only): the Mosby presenter returned by createPresenter().
package com.mateuszkoslacz.moviper.iface.presenter;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ViperPresenter<ViewType extends MvpView> extends MvpPresenter<ViewType> {
}
