/*
 * Extends BasicQueue with drain, taking a maximum item count.
 */
package queue;

public interface BoundedQueue<T> extends BasicQueue<T> {

    int drain(int maxItems);
}
