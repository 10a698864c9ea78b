package it.quanolio.shopping.util

/**
 * Turns a `when` used as a statement into an expression, so the compiler requires a branch for every
 * case of a sealed class or enum: `when (state) { … }.exhaustive`.
 */
val <T> T.exhaustive: T
    get() = this
