package it.quanolio.shopping.factory.strategies.auth

/**
 * The sign-in and sign-up options the auth screen renders, in order.
 */
interface AuthStrategy {
    val methods: List<AuthMethod>
}
