// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: executor helpers (shaded Guava MoreExecutors), backed by Guava.
package com.google.android.gms.internal.mlkit_entity_extraction;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class zzapk {
    private zzapk() {
    }

    /** Decorates an executor service so submissions return listenable futures (listeningDecorator). */
    public static zzape zza(ExecutorService executorService) {
        if (executorService instanceof zzape) {
            return (zzape) executorService;
        }
        // A scheduled executor service comes back here without its scheduling methods, because the
        // Listening wrapper implements only the plain executor service, unlike Guava's
        // listeningDecorator, which gives such an input back as a listening scheduled executor
        // service.
        return new Listening(MoreExecutors.listeningDecorator(executorService));
    }

    /** An executor that runs each task on the calling thread (directExecutor). */
    public static Executor zzb() {
        return MoreExecutors.directExecutor();
    }

    private static final class Listening implements zzape {
        private final ListeningExecutorService delegate;

        Listening(ListeningExecutorService delegate) {
            this.delegate = delegate;
        }

        @Override
        public <T> zzapd<T> zza(Callable<T> task) {
            ListenableFuture<T> future = delegate.submit(task);
            return new zzaoi<>(future);
        }

        @Override
        public void shutdown() {
            delegate.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return delegate.submit(task);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return delegate.submit(task, result);
        }

        @Override
        public Future<?> submit(Runnable task) {
            return delegate.submit(task);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
                throws InterruptedException {
            return delegate.invokeAll(tasks);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout,
                TimeUnit unit) throws InterruptedException {
            return delegate.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
                throws InterruptedException, ExecutionException {
            return delegate.invokeAny(tasks);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(tasks, timeout, unit);
        }

        @Override
        public void execute(Runnable command) {
            delegate.execute(command);
        }
    }
}
