/*
 * Minimal queue contract: offer, poll (may throw), emptiness test, clear.
 */
package queue;

public interface BasicQueue<T> {

    boolean offer(T item);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
    
}
