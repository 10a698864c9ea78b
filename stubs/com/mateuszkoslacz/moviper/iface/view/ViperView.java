// Stand-in for Moviper's com.mateuszkoslacz.moviper.iface.view.ViperView (Moviper is not served;
// written from the project's callers only): a Mosby MvpView that can hand a context to its routing.
package com.mateuszkoslacz.moviper.iface.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ViperView extends MvpView, ContextHolder {
}
