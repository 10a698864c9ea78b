package queue;

import io.reactivex.p_2;

/**
 * This is a single-method interface, so a lambda can implement it.
 */
public interface SingleSupplier<T> {

    p_2<T> getSingle();
}
