package queue;

import io.reactivex.k_2;

/**
 * Adds a per-event accepts test on top of k_2.
 */
public interface FilterableQueue<T> extends k_2<T> {

    boolean accepts(T event);

}
