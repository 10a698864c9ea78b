package it.quanolio.shopping.main;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import it.quanolio.shopping.monitoring.RegionCheckInResult;
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig;

import k8.EventSubject;

import p6.ViperInteractor;

import t6.ViperRouting;

import u6.ViperRouter;

import y5.ViperView;

/**
 * VIPER contract for the main screen: view, interactor and routing.
 */
interface MainActivityContract {

    interface View extends ViperView {
        /**
         * These subjects are interface fields and therefore static. Every MainActivity instance
         * emits into the same subjects, and subscribers receive events from all of them.
         */
        EventSubject<Activity> onStart = EventSubject.create();
        EventSubject<Activity> onResume = EventSubject.create();
        EventSubject<Activity> onStop = EventSubject.create();

        /**
         * Emits TRUE only when the process comes back to the foreground, never on the first
         * process start.
         */
        EventSubject<Boolean> onForeground = EventSubject.create();

        void playEarnedPointsSound();
        void showDialog(final String title, final String actionDescription,
                        final RowRewardCardConfig rowRewardCardConfig);
    }

    interface Interactor extends ViperInteractor {
        @Override
        void attach();
        /**
         * MainActivityInteractor always returns true, whether or not the action ran.
         */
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

    interface Routing extends ViperRouting<Activity> {
        @Nullable
        Context getRelatedContext();
        boolean isContextAttached();
        @Override
        void attach(ViperRouter router);
        @Override
        void detach(boolean viewDestroyed);
    }
}
