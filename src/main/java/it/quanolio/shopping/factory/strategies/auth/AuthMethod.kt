package it.quanolio.shopping.factory.strategies.auth

/**
 * Models the different type of auth handled by the integration.
 */
sealed class AuthMethod {
    /**
     * Will render sign in/sign up email options
     */
    object EmailBoth : AuthMethod()

    /**
     * Will render Sign in  option
     */
    object EmailSignIn : AuthMethod()

    /**
     * Will render Sign up  option
     */
    object EmailSignUp : AuthMethod()

    /**
     * Will render a custom auth option
     */
    data class Custom(val customAuth: CustomAuth) : AuthMethod()
}
