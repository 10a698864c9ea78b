/*
 * Supplies an RxJava MaybeSource on request through getMaybe.
 */
package queue;

public interface MaybeSupplier<T> {

    io.reactivex.MaybeSource<T> getMaybe();
}
