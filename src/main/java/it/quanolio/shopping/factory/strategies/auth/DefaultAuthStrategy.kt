package it.quanolio.shopping.factory.strategies.auth

/**
 * Default auth strategy with Facebook login as an option
 */
class DefaultAuthStrategy : AuthStrategy {
    /**
     * Facebook comes first in the list, followed by the combined email sign in and sign up.
     */
    override val methods: List<AuthMethod> = listOf(AuthMethod.Custom(FacebookAuth()), AuthMethod.EmailBoth)
}
