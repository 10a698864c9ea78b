/*
 * Calls the lambda with the value only when it is neither null, empty nor whitespace-only.
 */
package it.quanolio.shopping.util

class StringUtil {
    companion object {
        fun ifNotBlank(value: String?, lambda: (value: String) -> Unit) {
            if (!value.isNullOrBlank()) {
                lambda(value)
            }
        }
    }
}
