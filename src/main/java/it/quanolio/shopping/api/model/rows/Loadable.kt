package it.quanolio.shopping.api.model.rows

/**
 * A list entry that either holds its data or stands in for it while it loads.
 */
sealed class Loadable<T> {

    data class Data<T>(val data: T) : Loadable<T>()

    /**
     * A placeholder carries nothing, so any two placeholders of the same class are equal. Open, so
     * a list can tell kinds of placeholders apart by subclass (e.g. a header's and an entry's).
     */
    open class LoadingObject<T> : Loadable<T>() {
        override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
