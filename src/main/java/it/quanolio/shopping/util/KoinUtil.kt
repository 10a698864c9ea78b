package it.quanolio.shopping.util

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Resolves one instance of T from Koin through a throwaway KoinComponent's inject.
 */
inline fun <reified T> getKoinInstance(): T {
    return object : KoinComponent {
        val value: T by inject()
    }.value
}
