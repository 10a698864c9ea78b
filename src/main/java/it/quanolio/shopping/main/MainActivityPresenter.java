/*
 * Connects the main screen's lifecycle streams to the interactor for first-login handling, beacon
 * check-in monitoring and foreground refreshes. Subscriptions made in attachView go through
 * addSubscription, while the single live check-in stream sits in its own bag so it can be dropped
 * and rebuilt on every stop, start or actions-card change. The actions-card flag is shared between
 * the card-state handler and the start handler, so a restart while the card is open does not
 * resume scanning.
 */
package it.quanolio.shopping.main;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.koin.java.KoinJavaComponent;

import io.reactivex.Observable;

import it.quanolio.shopping.monitoring.RegionCheckInResult;
import it.quanolio.shopping.ui.home.check_in.actions.ActionCardState;
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus;
import it.quanolio.shopping.util.onboarding.OnboardingChecker;

import kotlin.Lazy;

import timber.log.Timber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class MainActivityPresenter
    extends BaseRxPresenter<MainActivityContract.View, MainActivityContract.Interactor, MainActivityContract.Routing> {

  /**
   * Resolved from Koin only when getValue is first called in attachView.
   */
  private final Lazy<ISharedActionCardEventBus> actionsCardEvents = KoinJavaComponent.inject(ISharedActionCardEventBus.class);
  private boolean isActionsCardOpened = false;
  /**
   * Kept apart from addSubscription so check-in results can be cleared repeatedly without
   * disposing the lifecycle subscriptions; clear leaves the bag reusable after a later reattach.
   */
  private final CompositeDisposable checkInDisposableBag = new CompositeDisposable();

  @NonNull @Override public MainActivityContract.Interactor createInteractor() {
    return new MainActivityInteractor();
  }

  @NonNull @Override public MainActivityContract.Routing createRouting() {
    return new MainActivityRouting();
  }

  @Override public void detachView(boolean retainInstance) {
    // Drops any pending check-in stream before the base class detaches the view, so no result
    // reaches a detached view.
    checkInDisposableBag.clear();
    super.detachView(retainInstance);
  }

  @Override
  public void attachView(MainActivityContract.View view) {
    super.attachView(view);

    getInteractor().registerFirstLaunch();

    Observable<Activity> onStart = MainActivityContract.View.onStart;

    addSubscription(createAttemptFirstLoginDisposable(onStart));

    addSubscription(
        onStart.subscribe(activity -> {
          // Scanning resumes on start only if no actions card was left open and tracking is
          // allowed.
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
          // States other than opened or closed are ignored.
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

  /**
   * The attempt is skipped while the follow-shops guide is due. An error is logged and, as an Rx
   * error, ends this subscription for later starts too.
   */
  private Disposable createAttemptFirstLoginDisposable(Observable<Activity> onStart) {
    return
        onStart
            .filter(activity -> !OnboardingChecker.INSTANCE.shouldShowFollowShopsGuide())
            .map(activity -> getInteractor().attemptFirstLoginAction(activity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> Timber.d("it run successfully %b", result), Timber::e);
  }

  private void startAndObserveBeaconScanning() {
    getInteractor().startCheckinMonitoring();
    // Clearing first means a second start, such as a card closing while the screen is started,
    // replaces the old check-in subscription instead of adding one.
    checkInDisposableBag.clear();
    checkInDisposableBag.add(
        getInteractor().observeCheckIns()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
              // Results other than Success produce no dialog or sound.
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
