/*
 * Supplies an RxJava SingleSource on request through getSingle.
 */
package queue;

import io.reactivex.SingleSource;

public interface SingleSupplier<T> {

    SingleSource<T> getSingle();
}
