/*
 * Turns the point-expiry API call and error-dialog clicks into LiveData screen states.
 * Construction starts the first load and subscribes to the UI event stream: close sets
 * CloseActivity, retry reloads. Each load emits Loading, then Loaded or Error, on the main thread.
 * All subscriptions share one CompositeDisposable, disposed in onCleared.
 */
package it.quanolio.shopping.ui.point_expiry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Observable

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.subscribeSafe

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PointExpiryViewModel(
    private val uiEvents: Observable<PointExpiryUiEvents>,
    private val api: ConsumerApi,
    private val eventLogger: IEventsLogger
) : ViewModel() {

  /**
   * Starts as Loading so observers have a state before the first load emits.
   */
  private val _screenState: MutableLiveData<PointExpiryScreenState> = MutableLiveData(
      PointExpiryScreenState.Loading
  )

  val screenState: LiveData<PointExpiryScreenState>
    get() = _screenState

  private val compositeDisposable = CompositeDisposable()


  init {
    compositeDisposable.addAll(loadPointsExpiry().subscribe(), this.onCloseButtonClicked(), this
    .onRetry())

    eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.POINT_EXPIRY)
  }

  private fun loadPointsExpiry(): Observable<PointExpiryScreenState> {
    // onErrorReturn turns a failure into an Error state and completes, so the retry flatMap stays
    // subscribed; doOnNext runs after observeOn, so the LiveData value is set on the main thread.
    return this.api.getPointsExpiry().toObservable()
        .map { PointExpiryScreenState.Loaded(items = it) as PointExpiryScreenState}
        .startWith(PointExpiryScreenState.Loading)
        .onErrorReturn { PointExpiryScreenState.Error(error = it) }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnNext { _screenState.value = it }
  }

  private fun onCloseButtonClicked(): Disposable =
      this.uiEvents
          .ofType(PointExpiryUiEvents.ErrorDialogCloseClicked::class.java)
          .subscribeSafe {
            _screenState.value = PointExpiryScreenState.CloseActivity
          }

  private fun onRetry(): Disposable =
      this.uiEvents.ofType(PointExpiryUiEvents.ErrorDialogRetryClicked::class.java)
          .flatMap {
            // Each retry starts a fresh load that emits Loading again.
            this.loadPointsExpiry()
          }
          .subscribeSafe()

  override fun onCleared() {
    eventLogger.logScreenStopped(screen = AnalyticsEvent.ScreenEnum.POINT_EXPIRY)
    if (!compositeDisposable.isDisposed) {
      compositeDisposable.dispose()
    }

    super.onCleared()
  }

}
