/*
 * Subscribes RxJava Observable, Single and Completable sources so that every error is first sent
 * to Sentry as a warning and then passed to the caller's optional error callback; the one-argument
 * overloads pass no callback. Other helpers add a disposable to a composite, log each emission
 * through Timber, and move subscription to the io scheduler or observation to the Android main
 * thread.
 */
package it.quanolio.shopping.util

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.sentry.Sentry
import io.sentry.SentryLevel
import timber.log.Timber

/**
 * withScope sets the warning level only for this capture, so other Sentry events keep their own
 * level.
 */
private fun captureException(e: Throwable) = Sentry.withScope {
    it.level = SentryLevel.WARNING
    Sentry.captureException(e)
}

fun <T : Any> Observable<T>.subscribeSafe(
    onNext: (value: T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable = subscribe(
    onNext,
    { e ->
        captureException(e)
        // An error consumer is always passed to subscribe, so a failure never reaches RxJava's
        // missing-handler path, even when onError is null.
        onError?.invoke(e)
    }
)

fun <T : Any> Observable<T>.subscribeSafe(
    onNext: (value: T) -> Unit = {}
): Disposable = subscribeSafe(onNext, null)

fun <T : Any> Single<T>.subscribeSafe(
    onSuccess: (value: T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable = subscribe(
    onSuccess,
    { e ->
        captureException(e)
        onError?.invoke(e)
    }
)

fun <T : Any> Single<T>.subscribeSafe(
    onSuccess: (value: T) -> Unit = {}
): Disposable = subscribeSafe(onSuccess, null)

fun Completable.subscribeSafe(
    onComplete: () -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable = subscribe(
    onComplete,
    { e ->
        captureException(e)
        onError?.invoke(e)
    }
)

fun Completable.subscribeSafe(
    onComplete: () -> Unit = {}
): Disposable = subscribeSafe(onComplete, null)

fun Disposable.addToComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun <T : Any> Observable<T>.logOnNext(onNext: (value: T) -> String): Observable<T> {
    return doOnNext { Timber.d(onNext(it)) }
}

fun <T : Any> Observable<T>.observeOnUi(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())
