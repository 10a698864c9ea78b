package queue;

import io.reactivex.FlowableSubscriber;

/**
 * Adds a per-event accepts test on top of FlowableSubscriber.
 */
public interface FilterableQueue<T> extends FlowableSubscriber<T> {

    boolean accepts(T event);

}
