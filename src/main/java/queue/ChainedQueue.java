/*
 * Joins the bounded queue contract with a Reactive Streams Subscription.
 */
package queue;

public interface ChainedQueue<T> extends BoundedQueue<T>, org.reactivestreams.Subscription {
}
