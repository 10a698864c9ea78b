/*
 * Declares the view, interactor and routing contracts for the main screen's presenter module. The
 * view side exposes lifecycle events as PublishSubjects declared in the interface. That makes them
 * static and shared by every implementing instance. MainActivity pushes into them, and subscribers
 * receive only the events emitted after they subscribe, since PublishSubject keeps no history.
 */
package it.quanolio.shopping.main;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import it.quanolio.shopping.monitoring.RegionCheckInResult;
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig;

import io.reactivex.subjects.PublishSubject;

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor;

import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting;

import com.mateuszkoslacz.moviper.iface.view.ContextHolder;

import com.mateuszkoslacz.moviper.iface.view.ViperView;

interface MainActivityContract {

    interface View extends ViperView {
        PublishSubject<Activity> onStart = PublishSubject.create();
        PublishSubject<Activity> onResume = PublishSubject.create();
        PublishSubject<Activity> onStop = PublishSubject.create();

        /**
         * Receives only TRUE, from MainActivity's process observer, each time the app comes back
         * to the foreground after its first start.
         */
        PublishSubject<Boolean> onForeground = PublishSubject.create();

        void playEarnedPointsSound();
        void showDialog(final String title, final String actionDescription,
                        final RowRewardCardConfig rowRewardCardConfig);
    }

    interface Interactor extends ViperRxInteractor {
        @Override
        void attach();
        boolean attemptFirstLoginAction(final Context context);
        void refreshDataOnForeground();
        void registerFirstLaunch();
        boolean canStartLocationTracking();
        @Override
        void detach(boolean viewDestroyed);
        DialogTexts getDialogTexts(final String officialPartnerName);
        Observable<RegionCheckInResult> observeCheckIns();
        void startCheckinMonitoring();
        void stopCheckinMonitoring();
    }

    interface Routing extends ViperRxRouting<Activity> {
        @Nullable
        Context getRelatedContext();
        boolean isContextAttached();
        @Override
        void attach(ContextHolder router);
        @Override
        void detach(boolean viewDestroyed);
    }
}
