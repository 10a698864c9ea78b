package queue;

import io.reactivex.l_2;

/**
 * This is a single-method interface, so a lambda can implement it.
 */
public interface ObservableSupplier<T> {

    l_2<T> getObservable();
}
