package it.quanolio.shopping.factory.strategies.auth

/**
 * Auth strategy with a single AuthMethod for validation through AD B2C
 */
class AdAuthStrategy : AuthStrategy {
    /**
     * The only method is custom, so no email sign-in or sign-up entry is listed.
     */
    override val methods: List<AuthMethod> = listOf(AuthMethod.Custom(ADB2CAuth()))
}
