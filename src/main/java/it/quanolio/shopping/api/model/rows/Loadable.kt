package it.quanolio.shopping.api.model.rows

/**
 * A list entry that either holds its data or stands in for it while it loads.
 */
sealed class Loadable<T> {

    data class Data<T>(val data: T) : Loadable<T>()

    /**
     * A placeholder carries nothing, so any two placeholders are equal.
     */
    class LoadingObject<T> : Loadable<T>() {
        override fun equals(other: Any?): Boolean = other is LoadingObject<*>

        override fun hashCode(): Int = LoadingObject::class.hashCode()
    }
}
