// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a fluent future (shaded Guava FluentFuture), backed by a Guava ListenableFuture.
package com.google.android.gms.internal.mlkit_entity_extraction;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class zzaoi<V> implements zzapd<V> {
    final ListenableFuture<V> delegate;

    zzaoi(ListenableFuture<V> delegate) {
        this.delegate = delegate;
    }

    /** Wraps a future as a fluent one (FluentFuture.from). */
    @SuppressWarnings("unchecked")
    public static <V> zzaoi<V> zzw(zzapd<V> future) {
        if (future instanceof zzaoi) {
            return (zzaoi<V>) future;
        }
        return new zzaoi<>(future);
    }

    /** Maps the result with a function once it is done (FluentFuture.transform). */
    @SuppressWarnings("unchecked")
    public final zzaoi zza(zzaes function, Executor executor) {
        return new zzaoi<>(Futures.transform(delegate, input -> function.zza(input), executor));
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
