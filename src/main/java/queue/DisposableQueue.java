/*
 * Joins the bounded queue contract with an RxJava Disposable.
 */
package queue;

public interface DisposableQueue<T> extends BoundedQueue<T>, io.reactivex.disposables.Disposable {

}
