package it.quanolio.shopping.main;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.mateuszkoslacz.moviper.base.presenter.a_2;

import disposables.DisposableBag;
import disposables.DisposableHandle;

import injection.Injector;

import io.reactivex.p_2;

import it.quanolio.shopping.monitoring.RegionCheckInResult;
import it.quanolio.shopping.ui.home.check_in.actions.ActionCardState;
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus;
import it.quanolio.shopping.util.onboarding.OnboardingChecker;

import lazy.Lazy;

import logging.Logger;

import mainthread.MainThreadSchedulers;

import schedulers.BackgroundSchedulers;

public class MainActivityPresenter
    extends a_2<MainActivityContract.View, MainActivityContract.Interactor, MainActivityContract.Routing> {

  private final Lazy<ISharedActionCardEventBus> actionsCardEvents = Injector.inject(ISharedActionCardEventBus.class);
  /**
   * Set from action card state events and read on onStart, so a restart of the activity doesn't
   * resume scanning while the card is still open.
   */
  private boolean isActionsCardOpened = false;
  private final DisposableBag checkInDisposableBag = new DisposableBag();

  @NonNull @Override public MainActivityContract.Interactor createInteractor() {
    return new MainActivityInteractor();
  }

  @NonNull @Override public MainActivityContract.Routing createRouting() {
    return new MainActivityRouting();
  }

  @Override public void detachView(boolean retainInstance) {
    // The check-in subscription lives in its own bag, so it is dropped here as well as on stop and
    // when the card opens.
    checkInDisposableBag.clear();
    super.detachView(retainInstance);
  }

  @Override
  public void attachView(MainActivityContract.View view) {
    super.attachView(view);

    getInteractor().registerFirstLaunch();

    p_2<Activity> onStart = MainActivityContract.View.onStart;

    addSubscription(createAttemptFirstLoginDisposable(onStart));

    addSubscription(
        onStart.subscribe(activity -> {
          // While the card is open, scanning is left off; the card-closed event starts it again.
          if(!isActionsCardOpened && getInteractor().canStartLocationTracking()) {
            startAndObserveBeaconScanning();
          }
        })
    );

    addSubscription(
        MainActivityContract.View.onStop.subscribe(activity -> {
          getInteractor().stopCheckinMonitoring();
          checkInDisposableBag.clear();
        })
    );

    addSubscription(actionsCardEvents.getValue().toCardStateObservable()
        .subscribe(state -> {
          if (state instanceof ActionCardState.ActionCardOpened) {
            isActionsCardOpened = true;
            getInteractor().stopCheckinMonitoring();
            checkInDisposableBag.clear();
          } else if (state instanceof ActionCardState.ActionCardClosed) {
            isActionsCardOpened = false;
            if(getInteractor().canStartLocationTracking()) {
              startAndObserveBeaconScanning();
            }
          }
        }));

    addSubscription(MainActivityContract.View.onForeground
        .subscribe(foreground -> getInteractor().refreshDataOnForeground()));
  }

  private DisposableHandle createAttemptFirstLoginDisposable(p_2<Activity> onStart) {
    return
        onStart
            .filter(activity -> !OnboardingChecker.INSTANCE.shouldShowFollowShopsGuide())
            .map(activity -> getInteractor().attemptFirstLoginAction(activity))
            .subscribeOn(BackgroundSchedulers.background())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(result -> Logger.log("it run successfully %b", result), Logger::logError);
  }

  private void startAndObserveBeaconScanning() {
    getInteractor().startCheckinMonitoring();
    // Both onStart and card-closed can call this, so the old observer is cleared first to keep
    // only one live.
    checkInDisposableBag.clear();
    checkInDisposableBag.add(
        getInteractor().observeCheckIns()
            .subscribeOn(BackgroundSchedulers.background())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(result -> {
              // Only Success shows the dialog and plays the sound; other results are ignored.
              if (result instanceof RegionCheckInResult.Success) {
                showCheckInSuccessDialog(getView(), (RegionCheckInResult.Success) result);
                getView().playEarnedPointsSound();
              }
            }));
  }

  private void showCheckInSuccessDialog(MainActivityContract.View view, RegionCheckInResult.Success result) {
    view.showDialog(result.getResult().getTitle(),
        result.getResult().getMessage(),
        result.getResult().getReward());
  }
}
