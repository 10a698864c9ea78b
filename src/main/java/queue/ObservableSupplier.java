/*
 * Supplies an RxJava ObservableSource on request through getObservable.
 */
package queue;

import io.reactivex.ObservableSource;

public interface ObservableSupplier<T> {

    ObservableSource<T> getObservable();
}
