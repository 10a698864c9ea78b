/*
 * Narrows BasicQueue so that poll declares no checked exception.
 */
package queue;

public interface PollableQueue<T> extends BasicQueue<T> {

    @Override
    T poll();

}
